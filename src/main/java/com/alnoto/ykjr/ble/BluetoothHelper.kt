/*
 * Singleton around one BluetoothClient that reports adapter on/off changes, scans, and connects to
 * any device named S9. initBle must run first: the other methods reach mClient through safe calls,
 * so before it they do nothing or return false or -1. State changes go to whichever ComCallBack
 * setCallBack stored last. A scan hit named S9 leads straight into startConnect, which the
 * isConnecting flag holds to one attempt at a time.
 */
package com.alnoto.ykjr.ble

import android.content.Context
import android.util.Log
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.beacon.Beacon
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener
import com.inuker.bluetooth.library.search.SearchRequest
import com.inuker.bluetooth.library.search.SearchResult
import com.inuker.bluetooth.library.search.response.SearchResponse
import com.alnoto.ykjr.common.ComCallBack

object BluetoothHelper {

    private const val TAG = "BluetoothHelper"
    private var mClient: BluetoothClient? = null

    /***
     * 初始化蓝牙客户端
     */
    fun initBle(context: Context) {
        // Calling initBle again replaces the client, so later calls use only the newest one.
        mClient = BluetoothClient(context)
        mClient?.registerBluetoothStateListener(object : BluetoothStateListener() {
            override fun onBluetoothStateChanged(openOrClosed: Boolean) {
                // The flag is passed on unchanged; if no callback is set yet the change is
                // dropped.
                mCallBack?.onResult(openOrClosed)
            }

        })
    }

    public fun setCallBack(cb: ComCallBack<Boolean>) {
        this.mCallBack = cb
    }

    public fun checkBleOpenState(): Boolean {
        return mClient?.isBluetoothOpened() ?: false
    }

    public fun openBle() {
        mClient?.openBluetooth()
    }

    public fun getConnectStatus(mac:String):Int{
        // -1 is what comes back when initBle has not run.
        return mClient?.getConnectStatus(mac)?:-1
    }

    public fun startScan() {
        Log.d(TAG,"startScan")
        // Tasks run in the order added: BLE for 3000 ms three times, classic for 5000 ms, then BLE
        // for 2000 ms.
        val searchRequest =
            SearchRequest.Builder().searchBluetoothLeDevice(3000, 3).searchBluetoothClassicDevice(5000)
                .searchBluetoothLeDevice(2000).build()
        mClient?.search(
            searchRequest,
            object : SearchResponse {
                override fun onSearchStarted() {
                    Log.d(TAG,"onSearchStarted")
                }

                override fun onDeviceFounded(device: SearchResult) {
                    Beacon(device.scanRecord)
                    Log.d(TAG,"deviceFound..>${device.name}")
                    // Only an exact name match connects; repeat hits while a connect is pending
                    // are turned away by isConnecting.
                    if(device.name=="S9"){
                        startConnect(device.address)
                    }


                }

                override fun onSearchStopped() {
                    Log.d(TAG,"onSearchStopped")
                }

                override fun onSearchCanceled() {
                    Log.d(TAG,"onSearchCanceled")
                }
            }
        )

        val mBondListener: BluetoothBondListener = object : BluetoothBondListener() {
            override fun onBondStateChanged(mac: String, bondState: Int) {
                Log.e(TAG, "onBondStateChanged...>" + bondState)
                //bondState = Constants.BOND_NONE, BOND_BONDING, BOND_BONDED
            }
        }
        mClient?.registerBluetoothBondListener(mBondListener)
        mClient?.unregisterBluetoothBondListener(mBondListener)
    }

    private var mCallBack: ComCallBack<Boolean>? = null

    private var isConnecting = false
    fun startConnect(mac: String) {
        // Only one connect attempt proceeds while the flag is set; later calls return at once.
        // The answer to the attempt, success or not, clears it.
        if(isConnecting){
            return
        }
        isConnecting=true
        // Code 0 is taken as success and only then is data logged; any other code still clears the
        // flag, so a later hit can retry.
        mClient?.connect(mac) { code, data ->
            Log.d(TAG,"startConnect code..>$code")
            isConnecting = false
            if(code==0){
                Log.d(TAG,"startConnect success..>$data")
            }

        }
    }

}
