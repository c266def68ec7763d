/*
 * Handles notification frames from a glucose transmitter by dispatching on the first byte and
 * answering each step with sendPacket. Frames arrive in this order: 0x01 carries the transmitter
 * id and a status, 0x02 the path info, 0x03 the device info (which also clears the receive
 * buffer), and 0x04 sensor memory, which is collected as hex. When the device info starts with
 * 'p', the 176-byte header fixes how many history packets exist, and sendRequest fetches them one
 * index at a time through 0x0A replies. The header and the newest records then go to
 * GlucoseDecoder. The public fields carry state between calls, and 0x04 frames are ignored until
 * device info has arrived.
 */
package app.ble;

import com.elrenor.bloodSugar.base.BleDeviceBase;
import com.elrenor.bloodSugar.enums.FailureType;

import app.glucose.decode.GlucoseDecoder;
import app.nfc.ByteUtils;
import app.nfc.PacketChecker;

import java.util.Arrays;

public final class SensorPacketHandler extends BleDeviceBase {
    // 包序号，从0开始，通过[0a]发送命令是由小往大加
    public int packetIndex = 0;
    // 请求之间的延时
    public long delayMillis = 200;

    // 解析血糖数据用
    public byte[] pathInfo;//路径码
    /**
     * A first byte of 'p' selects the indexed history download in case 0x04.
     */
    public byte[] deviceInfo;//设备信息
    /**
     * Set from the 0x01 frame and passed to every decode call.
     */
    public int transmitterId;// 发射器UUID

    // 解析血糖数据用
    public int maxSamples = 96;

    public static SensorPacketHandler instance;
    /**
     * Equal to ceil((176 + startTime * 6) / 8): the header plus six bytes per record, split into
     * eight-byte packets.
     */
    public int totalPackets = 0; // 总包数，由探头的记录数计算
    /**
     * Holds two hex characters per byte, so the first 352 characters are the 176-byte header.
     */
    public StringBuffer dataBuffer; // 接收数据的十六进制缓存
    /**
     * Also caps the decoded history at min(startTime, maxSamples) records.
     */
    public int startTime = 0; // 探头偏移78处读取的值，限制历史数据的长度

    public SensorPacketHandler() {
        TAG = "";
    }
    /**
     * Logs the frame, then acts on its command byte; a frame too short for its type returns
     * without sending any reply.
     */
    public final void onDataReceived(byte[] bytes) {
        StringBuilder typeBuilder = new StringBuilder();
        typeBuilder.append("接收的数据：");
        String data="";
        if (bytes != null && bytes.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                stringBuilder.append(String.format("", b));
            }
            data = stringBuilder.toString();
        }
        printMessage(typeBuilder.append(data).toString());

        // Null or empty frames are rejected only after the log line, so they still show up in the
        // log.
        if (bytes == null || bytes.length == 0) {
            logMessage("接收的数据为null: ");
            return;
        }
        // 判断数据类型
        int commandType = bytes[0] & 0xFF;
        // Byte 0 selects the handler; unknown types are ignored.
        switch (commandType) {
            case 0x01:
                printMessage("");
                StringBuilder builder = new StringBuilder("");
                if (bytes.length > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte b : bytes) {
                        stringBuilder.append(String.format("", b));
                    }
                    data = stringBuilder.toString();
                }
                logIMessage(builder.append(data).toString());
                // Frames under five bytes carry neither the id nor the status.
                if (bytes.length < 5) {
                    return;
                }
                transmitterId = ByteUtils.bcdToInt(bytes[2]);
                int status;
                // A five-byte frame holds a one-byte id and puts the status at byte 3; longer
                // frames hold a two-byte id in bytes 2-3 and put the status at byte 4.
                if (bytes.length == 5) {
                    transmitterId = ByteUtils.bcdToInt(bytes[2]);
                    status = ByteUtils.bcdToInt(bytes[3]);

                } else {
                    String hex = ByteUtils.bytesToHex(new byte[]{bytes[2]}) + ByteUtils.bytesToHex(new byte[]{bytes[3]});
                    // Upper case is required because the loop below maps only '0'-'9' and 'A'-'F'.
                    hex = hex.toUpperCase();
                    int result = 0;
                    int charCount = hex.length();
                    // Reads the hex string right to left as base 16; "1A2B" sums 11 + 2*16 +
                    // 10*256 + 1*4096 = 6699.
                    for (int i = charCount; i > 0; i--) {
                        char c = hex.charAt(i - 1);
                        int digitValue;
                        if (c >= '0' && c <= '9') {
                            digitValue = c - '0';
                        } else {
                            // 将A-F转换为10-15
                            digitValue = c - 'A' + 10;
                        }
                        result += digitValue * Math.pow(16, charCount - i);
                    }

                    transmitterId = result;
                    status = ByteUtils.bcdToInt(bytes[4]);

                }
                // Any status other than 1 reports a read failure and ends the exchange here.
                if (status != 1) {
                    notifyFailureRead("糖动发射器无法读取瞬感探头，请检查发射器是否佩戴", FailureType.errorUnableToReadData);
                    return;
                }
                logIMessage("读取雅培探头的UUID");
                printMessage("读取雅培探头的UUID");
                sendPacket(new byte[]{});
                break;
            case 0x02:

                // 解析pathInfo
                if (bytes.length < 10) {
                    return;
                }
                // Keeps the bytes from index 2 up to, but not including, the last byte.
                pathInfo = Arrays.copyOfRange(bytes, 2, bytes.length - 1);
                logIMessage("读取雅培探头的pathInfo");
                printMessage("读取雅培探头的pathInfo");


                sendPacket(new byte[]{});
                break;
            case 0x03:
                // 解析deviceInfo
                if (bytes.length < 4) {//当前数据长度
                    return;
                }
                // Uses the same framing as pathInfo: start at index 2 and drop the trailing byte.
                deviceInfo = Arrays.copyOfRange(bytes, 2, bytes.length - 1);
                //首字节为0时跳过该字节
                if (deviceInfo[0] == 0) {
                    deviceInfo = Arrays.copyOfRange(bytes, 3, bytes.length - 1);
                }
                // Starting a new memory read discards any hex left over from an earlier read.
                dataBuffer = null;
                logIMessage("");
                printMessage("");
                sendPacket(new byte[]{});
                break;
            case 0x04:
                // 解析探头数据
                if (bytes.length < 4) {//当前数据长度
                    return;
                }
                // Memory frames that come before device info are dropped, because the 'p' test
                // below needs its first byte.
                if (deviceInfo == null || deviceInfo.length == 0) {
                    return;
                }
                if (dataBuffer == null) {
                    dataBuffer = new StringBuffer();
                }

                // The payload starts at byte 3 and leaves out the trailing byte.
                byte[] sensorData = Arrays.copyOfRange(bytes, 3, bytes.length - 1);

                String sensorHexData = ByteUtils.bytesToHex(sensorData); // 转换为十六进制字符串便于处理
                dataBuffer.append(sensorHexData);
                // 688 hex characters are 344 bytes; nothing is decoded until that much has
                // arrived.
                if (dataBuffer.length() >= 688) {
                    if (deviceInfo[0] == 'p') {
                        byte[] actualData = null;
                        String dataStr = null;

                        if (dataBuffer != null && dataBuffer.length() >= 352) {
                            dataStr = dataBuffer.toString();
                            actualData = ByteUtils.hexToBytes(dataStr.substring(0, 352));
                        } else {
                            break;
                        }

                        // Byte 4 of the header is checked before any history is requested; an
                        // invalid state stops here without a reply.
                        byte sensorState = actualData[4];
                        if (!PacketChecker.isValidType(sensorState)) {
                            logIMessage("瞬感探头的状态不对，无法进行数据读取：" + ByteUtils.bcdToInt(sensorState));
                            break;
                        }
                        // Limits the history to at most 52 records, so the default of 96 becomes
                        // 52.
                        maxSamples = Math.min(maxSamples, 52);
                        // The record count is read from header offset 78 and assigned to both the
                        // field and a local.
                        int startTime = this.startTime = ByteUtils.readUnsignedShort(actualData, 78);
                        // Example: 52 samples need 52 * 6 / 8 = 39 packets. With startTime 100 the
                        // memory is 176 + 600 = 776 bytes, which is exactly 97 packets, so
                        // requests start at index 58 and fetch the last 39.
                        int packets = maxSamples * 6 / 8;
                        int packetCount = 176 + startTime * 6;
                        int remainder = packetCount % 8;
                        packetCount = packetCount / 8; // 计算总包数
                        if (remainder > 0) {
                            packetCount = packetCount + 1;
                        }
                        totalPackets = packetCount;
                        packetIndex = totalPackets - packets;
                        // A short memory can need fewer packets than the history size, so the
                        // start index is clamped to 0.
                        if (packetIndex < 0) {
                            packetIndex = 0;
                        }
                        // The 176-byte header stays first in the buffer; the history packets follow it.
                        dataBuffer = new StringBuffer(dataStr.substring(0, 352));
                        // Starts the index loop; each 0x0A reply appends its payload and asks for
                        // the next index.
                        sendRequest();//请求下一个数据包
                        break;
                    }
                    // Other devices decode the whole collected buffer at once, with the history
                    // flag false.
                    String allData = dataBuffer.toString();
                    logIMessage("获取设备版本号");
                    printMessage("获取设备版本号");


                    sendPacket(new byte[]{});
                    byte[] allBytes = ByteUtils.hexToBytes(allData);
                    GlucoseDecoder.getInstance().decode(allBytes, pathInfo, deviceInfo, transmitterId, false, BleCgmManager.getInstance().deviceName);

                }

                break;
            case 0x05:
                // 心跳包
                printMessage("接收到心跳包");
                logIMessage("");
                printMessage("");
                sendPacket(new byte[]{});
                break;
            case 0x06:
                if (bytes.length < 6) {
                    return;
                }
                byte battery = bytes[2];
                byte signalStrength = bytes[3];
                byte errorCode = bytes[4];
                break;
            case 0x07:
                printMessage("糖动发射器低电压了");
                logIMessage("糖动发射器低电压了");
                break;
            case 0x0A:
                // 按序号请求到的数据包
                if (bytes.length < 11) {
                    return;
                }
                // The payload runs from byte 2 through byte length-2, so the two leading bytes and
                // the trailing byte are dropped.
                int payloadLength = bytes.length - 3;
                byte[] payload = new byte[payloadLength];
                System.arraycopy(bytes, 2, payload, 0, payloadLength);
                if (dataBuffer == null) {
                    dataBuffer = new StringBuffer();
                }
                String payloadHex = ByteUtils.bytesToHex(payload);
                int currentIndex = packetIndex;
                // Example: startTime 101 gives 176 + 606 = 782 bytes, and 782 % 8 = 6, so only the
                // first 12 hex characters of the final packet are kept. When the memory ends on a
                // packet boundary, the whole payload stays.
                if (currentIndex == totalPackets - 1) {
                    // 最后一个包只保留有效字节
                    // The records end at byte 176 + startTime * 6
                    int tailLength = (176 + startTime * 6) % 8;
                    if (tailLength > 0) {
                        payloadHex = payloadHex.substring(0, tailLength * 2);
                    }
                }
                dataBuffer.append(payloadHex);
                // The index advances on every reply, so requests go out strictly in order and stop
                // after index totalPackets - 1.
                if (++packetIndex < totalPackets) {
                    sendRequest();
                } else {
                    // Example: startTime 100 with maxSamples 52 gives 52 * 6 * 2 = 624 hex
                    // characters, which covers the newest 52 records.
                    int hexLength = (startTime > maxSamples ? maxSamples : startTime) * 6 * 2;
                    // If fewer record characters follow the header than this needs, nothing is
                    // decoded.
                    if (hexLength > dataBuffer.length() - 352) {
                        printMessage("");
                    } else {
                        // The header and the newest records, as LegacyDecoder reads them
                        String history = dataBuffer.substring(0, 352)
                                + dataBuffer.substring(dataBuffer.length() - hexLength, dataBuffer.length());
                        // The header and records are decoded with the history flag true.
                        GlucoseDecoder.getInstance().decode(ByteUtils.hexToBytes(history), pathInfo, deviceInfo, transmitterId, true, BleCgmManager.getInstance().deviceName);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hands the data and this handler to a DelayedWriteTask on the scanner's executor and returns
     * at once.
     */
    public final void sendPacket(byte[] data) {
        BleScanner.getInstance().executor.execute(new DelayedWriteTask(this, data));
    }


    //================================================================================
    // Overrides
    //================================================================================
    @Override
    public final void sendRequest() {
        // 信息中间的延时问题
        delayMillis = 100;

        // 下一次要获取序号的包
        int currentPacketIndex = packetIndex;

        // 传高低，高8位的值
        int packetHighByte = currentPacketIndex / 256;

        // Requests the packet at packetIndex, split into a low and a high byte; for example, 300
        // goes out as 44 then 1. This also drops delayMillis to 100, and nothing here sets it back
        // to 200.
        logIMessage("");

        // The frame layout is command 10 (0x0A), length 6, index low byte, index high byte, 0,
        // checksum.
        byte[] command = new byte[6];
        command[0] = 10;
        command[1] = 6;
        command[2] = (byte) currentPacketIndex;
        command[3] = (byte) packetHighByte;
        command[4] = (byte) 0;
        // The checksum sums bcdToInt of the first five bytes, and the cast below keeps only its
        // low eight bits.
        int checksum = 0;
        for (int i = 0; i < 5; i++) {
            checksum += ByteUtils.bcdToInt(command[i]);
        }
        command[5] = (byte) checksum;
        sendPacket(command);

    }
}
