/*
 * One BLE log entry: a type string such as SEND or RECEIVE, raw bytes, and creation time in
 * milliseconds.
 */
package com.alnoto.ykjr.ble

class BleLogItem(type:String,content:ByteArray) {


    companion object{
        public  val SEND:String="send"
        public  val RECEIVE:String="recv"
    }

    public var type=type
    public var content=content


    public var time=System. currentTimeMillis();
}
