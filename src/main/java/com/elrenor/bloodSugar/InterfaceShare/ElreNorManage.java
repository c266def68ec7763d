/*
 * Process-wide singleton facade over the blood sugar SDK: it stores the Application, fans events
 * out to five listener lists plus one scan-search slot, and forwards scan, connect, authentication
 * and NFC calls to the scanner, the CGM manager, the shared core and the NFC reader.
 * initApplication should run first, because preference access, the permission check and log-file
 * writes read the stored Application. Notifications are delivered synchronously on the caller's
 * thread in registration order. The lists are plain ArrayLists with no locking, so registration
 * and dispatch must stay on one thread. Connecting passes name, permission, authentication and
 * time-interval gates before the core is asked to connect.
 */
package com.elrenor.bloodSugar.InterfaceShare;

import app.core.CoreHolder;
import app.core.SugarSdkCore;

import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.ble.BleCgmManager;
import app.ble.BleScanner;
import app.ble.ConnectFailHandler;

import app.nfc.BluetoothPermission;
import app.nfc.Config;
import app.nfc.DateFormats;
import app.nfc.ExecutorHolder;
import util.FileOperationRunnable;
import app.nfc.InstanceHolder;
import app.nfc.LogFileWriter;
import app.nfc.Logger;
import app.nfc.NfcReader;
import app.nfc.PreferencesHolder;
import app.nfc.PreferencesStore;

import auth.SdkAuthenticator;

import config.SdkConfig;

import com.elrenor.bloodSugar.base.BleDeviceBase;
import com.elrenor.bloodSugar.enums.FailureType;
import com.elrenor.bloodSugar.enums.NFCReadType;
import com.elrenor.bloodSugar.model.DeviceEntity;

import device.BleDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ElreNorManage extends BleDeviceBase {
    /**
     * Lazily created by getInstance under the class lock and never reset, so it lives for the
     * whole process.
     */
    private static ElreNorManage instance;
    /**
     * Set only by initApplication; until then it is null, and preference lookups and the log-file
     * write skip their work.
     */
    private Application application;
    /**
     * Activation permission flag, off by default, while the NFC data-reading flag below starts on;
     * both are only read and flipped by their check, enable and disable methods.
     */
    private boolean isAbbottActivation = false;
    private boolean isAbbottNFCReadData = true;
    /**
     * Single slot rather than a list: each scan-search call replaces the previous listener, and
     * stopping the scan does not clear it.
     */
    private DeviceBluetoothScanSearchListener deviceBluetoothScanSearchListener;
    /**
     * Listener lists accept duplicates, so a listener added twice is called twice and needs two
     * removals; dispatch walks them with for-each, so a callback that adds or removes listeners
     * throws ConcurrentModificationException.
     */
    private final List<DeviceBluetoothScanAlwaysListener> deviceBluetoothScanAlwaysListeners = new ArrayList<>();
    private final List<DeviceReadFailureMessageListener> deviceReadFailureMessageListeners = new ArrayList<>();
    private final List<DeviceBloodSugarMessageListener> deviceBloodSugarMessageListeners = new ArrayList<>();
    private final List<DeviceBluetoothConnectListener> deviceBluetoothConnectListeners = new ArrayList<>();
    private final List<DeviceSensorActivateListener> deviceSensorActivateListeners = new ArrayList<>();
    public static ElreNorManage getInstance(){
        // The whole check-and-create runs inside the class lock, so concurrent first calls still
        // yield one instance.
        synchronized (ElreNorManage.class){
            if (instance == null){
                instance = new ElreNorManage();
            }
            return instance;
        }
    }
    private ElreNorManage(){

    }
    public Application getApplication() {
        return application;
    }
    public void initApplication(Application application){
        // Must be called before connecting or authenticating; it also initialises the shared core
        // with the same Application.
        this.application = application;
        CoreHolder.core.init(application);
    }
    //发送通知
    public void noticeBloodSugarDeviceScanAlwaysSuccess(BluetoothDevice device){
        for (DeviceBluetoothScanAlwaysListener deviceBluetoothScanAlwaysListener:deviceBluetoothScanAlwaysListeners) {
            if (deviceBluetoothScanAlwaysListener != null) {
                deviceBluetoothScanAlwaysListener.onSuccess(device);
            }
        }
    }
    public String getDeviceScanUUID(){
        // Constant service UUID in Bluetooth base UUID form, carrying the 16-bit value f0ff.
        return "0000f0ff-0000-1000-8000-00805f9b34fb";
    }
    public void noticeBloodSugarDeviceScanSearchSuccess(List<BluetoothDevice> deviceList) {
        // Goes only to the single listener stored by the last search-scan call, and is silently
        // dropped if none was ever set.
        if (null != deviceBluetoothScanSearchListener) {
            deviceBluetoothScanSearchListener.onSuccess(deviceList);
        }
    }
    public void notifyFailureRead(String message){
        // Convenience overload that tags the failure as errorUnknown.
        notifyFailureRead(message, FailureType.errorUnknown);
    }
    @Override
    public void notifyFailureRead(String message, FailureType failureType) {
        // The message is printed and logged through the base-class helpers before any listener
        // runs, so the log holds it even if a listener throws.
        printMessage(message);
        logIMessage(message);
        for (DeviceReadFailureMessageListener deviceReadFailureMessageListener:deviceReadFailureMessageListeners) {
            if (deviceReadFailureMessageListener != null) {
                deviceReadFailureMessageListener.onNotifyFailure(message,failureType);
            }
        }
    }
    public void notifyDeviceSensorActivateStatus(boolean isSuccess){
        for (DeviceSensorActivateListener deviceSensorActivateListener:deviceSensorActivateListeners) {
            if (deviceSensorActivateListener != null) {
                deviceSensorActivateListener.onActivateStatus(isSuccess);
            }
        }
    }
    public void notifyFailureActivate(String message){
        // Failures go through onFailure on the same activation listeners that receive
        // onActivateStatus.
        for (DeviceSensorActivateListener deviceSensorActivateListener:deviceSensorActivateListeners) {
            if (deviceSensorActivateListener != null) {
                deviceSensorActivateListener.onFailure(message);
            }
        }
    }
    public void notifyDeviceMessage(DeviceEntity deviceEntity){
        // Before the reading is delivered, a background file task may be queued; the listeners
        // below are still notified synchronously whatever that task does.
        Calendar calendar = Calendar.getInstance();
        // 设置时间为当天的凌晨
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // 获取当天凌晨的时间戳
        long todayStartTimeStamp = calendar.getTimeInMillis();
        PreferencesStore preferencesStore = PreferencesHolder.store;
        // Opens the private preferences file lazily and caches it in the shared store; without an
        // Application the store stays null and deleteTime falls back to 0.
        if (preferencesStore.preferences == null && getInstance().getApplication() != null) {
            preferencesStore.preferences = getInstance().getApplication().getSharedPreferences("ElreNorBloodSugarData", Context.MODE_PRIVATE);
        }
        SharedPreferences preferences = preferencesStore.preferences;
        long deleteTime = preferences != null ? preferences.getLong("deleteBluetoothLogTime", 0) : 0;
        // The task is queued whenever the stored time does not format like today's midnight: a
        // deleteTime of 0, never stored, renders as the epoch and differs, so the task is queued.
        // This method only reads the key, so it queues again on each reading until that stored
        // value matches today.
        if(!DateFormats.formatTimestamp(todayStartTimeStamp).equals(DateFormats.formatTimestamp(deleteTime))){
            // 创建 FileOperationRunnable 任务
            FileOperationRunnable fileOperationTask = new FileOperationRunnable();
            // 在线程池中执行任务
            synchronized (ExecutorHolder.class) {
                // The executor is created lazily under the ExecutorHolder lock and shared with the
                // connect path's log writer; being single-threaded, queued tasks run one at a time
                // in submission order.
                if (ExecutorHolder.executor == null) {
                    ExecutorHolder.executor = Executors.newSingleThreadExecutor();
                }
                ExecutorHolder.executor.execute(fileOperationTask);
            }
        }
        for (DeviceBloodSugarMessageListener deviceBloodSugarMessageListener:deviceBloodSugarMessageListeners) {
            if (deviceBloodSugarMessageListener != null) {
                deviceBloodSugarMessageListener.onUpdateDeviceMessage(deviceEntity);
            }
        }
    }
    /**
     * Reports whether the MAC appears in the core config's device list, not the live link state.
     * Matching uses exact String.equals, so "aa:bb" does not match "AA:BB"; an empty MAC, missing
     * config or missing list gives false.
     */
    public boolean checkDeviceConnect(String deviceMac){
        SugarSdkCore sugarSdkCore = CoreHolder.core;
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }
        SdkConfig sdkConfig = sugarSdkCore.sdkConfig;
        List deviceList = sdkConfig == null ? null : sdkConfig.getDeviceList();
        if (deviceList == null) {
            return false;
        }
        Iterator iterator = deviceList.iterator();
        while (iterator.hasNext()) {
            // Entries come from a raw List and are cast, so the list must hold only BleDevice
            // objects or a ClassCastException is thrown.
            BleDevice bleDevice = (BleDevice) iterator.next();
            if (bleDevice != null && bleDevice.getMac().equals(deviceMac)) {
                return true;
            }
        }
        return false;
    }
    public void notifyDeviceConnect(boolean isSuccess){
        // Logs a fixed status-change line first, then tells every connect listener the new state.
        printMessage("蓝牙状态的变化");
        for (DeviceBluetoothConnectListener deviceBluetoothConnectListener:deviceBluetoothConnectListeners) {
            if (deviceBluetoothConnectListener != null) {
                deviceBluetoothConnectListener.onConnectStatus(isSuccess);
            }
        }
    }

    //添加监听器
    public void addDeviceBloodSugarMessageListener(DeviceBloodSugarMessageListener deviceBloodSugarMessageListener){
        // Null listeners are ignored, and every add and remove method below uses the same guard.
        if(deviceBloodSugarMessageListener != null){
            deviceBloodSugarMessageListeners.add(deviceBloodSugarMessageListener);
        }
    }
    public void addDeviceReadFailureMessageListener(DeviceReadFailureMessageListener deviceReadFailureMessageListener){
        if(deviceReadFailureMessageListener != null){
            deviceReadFailureMessageListeners.add(deviceReadFailureMessageListener);
        }
    }
    public void addDeviceBluetoothScanAlwaysListener(DeviceBluetoothScanAlwaysListener deviceBluetoothScanAlwaysListener){
        if(deviceBluetoothScanAlwaysListener != null) {
            deviceBluetoothScanAlwaysListeners.add(deviceBluetoothScanAlwaysListener);
        }
    }
    public void addDeviceBluetoothConnectListener(DeviceBluetoothConnectListener deviceBluetoothConnectListener){
        if(deviceBluetoothConnectListener != null){
            deviceBluetoothConnectListeners.add(deviceBluetoothConnectListener);
        }
    }
    public void addDeviceSensorActivateListener(DeviceSensorActivateListener deviceSensorActivateListener){
        if(deviceSensorActivateListener != null){
            deviceSensorActivateListeners.add(deviceSensorActivateListener);
        }
    }
    //删除监听器
    public void removeDeviceBloodSugarMessageListener(DeviceBloodSugarMessageListener deviceBloodSugarMessageListener){
        if(deviceBloodSugarMessageListener != null){
            deviceBloodSugarMessageListeners.remove(deviceBloodSugarMessageListener);
        }
    }
    public void removeDeviceBloodSugarMessageListenerAll(){
        // Clears every registration of this kind, including ones added by other callers of the
        // singleton.
        deviceBloodSugarMessageListeners.clear();
    }
    public void removeDeviceReadFailureMessageListener(DeviceReadFailureMessageListener deviceReadFailureMessageListener){
        if(deviceReadFailureMessageListener != null){
            deviceReadFailureMessageListeners.remove(deviceReadFailureMessageListener);
        }
    }
    public void removeDeviceReadFailureMessageListenerAll(){
        deviceReadFailureMessageListeners.clear();
    }
    public void removeDeviceBluetoothScanAlwaysListener(DeviceBluetoothScanAlwaysListener deviceBluetoothScanAlwaysListener){
        if(deviceBluetoothScanAlwaysListener != null){
            deviceBluetoothScanAlwaysListeners.remove(deviceBluetoothScanAlwaysListener);
        }
    }
    public void removeDeviceBluetoothScanAlwaysListenerAll(){
        deviceBluetoothScanAlwaysListeners.clear();
    }
    public void removeDeviceBluetoothConnectListener(DeviceBluetoothConnectListener deviceBluetoothConnectListener){
        if(deviceBluetoothConnectListener != null){
            deviceBluetoothConnectListeners.remove(deviceBluetoothConnectListener);
        }
    }
    public void removeDeviceBluetoothConnectListenerAll(){
        deviceBluetoothConnectListeners.clear();
    }
    public void removeDeviceSensorActivateListener(DeviceSensorActivateListener deviceSensorActivateListener){
        if(deviceSensorActivateListener != null){
            deviceSensorActivateListeners.remove(deviceSensorActivateListener);
        }
    }
    public void removeDeviceSensorActivateListenerAll(){
        deviceSensorActivateListeners.clear();
    }
    //蓝牙方法
    // 0 扫描连接蓝牙相关的方法
    public void scanBloodSugarBluetoothDeviceScanAlways() {
        // Starts the shared scanner without touching the search listener slot, unlike the search
        // variant below.
        BleScanner.getInstance().startScan();
    }
    public void scanBloodSugarBluetoothDeviceScanSearch(DeviceBluetoothScanSearchListener deviceBluetoothScanSearchListener)
    {
        BleScanner.getInstance().startScan();
        // The search listener is stored after the scan has been started, replacing any earlier
        // one.
        this.deviceBluetoothScanSearchListener = deviceBluetoothScanSearchListener;
    }
    /**
     * Runs a chain of gates, each returning early. An empty name or MAC returns silently. A name
     * without an accepted prefix, missing Bluetooth permission or an unauthenticated SDK each
     * report a failure with their own FailureType. A reconnect inside the configured interval only
     * logs. The method blocks the calling thread for one second, so avoid calling it on the UI
     * thread.
     */
    public void connectBloodSugarBluetoothDevice(String deviceName,String deviceMac) {
        //连接状态需要拟合授权
        BleCgmManager bleCgmManager = BleCgmManager.getInstance();
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceMac)) {
            return;
        }
        // only transmitters whose name starts with "TD_" or "Ble" are supported
        if (TextUtils.isEmpty(deviceName) || (!deviceName.startsWith("TD_") && !deviceName.startsWith("Ble"))) {
            // This and the permission failure are reported through the CGM manager, while the
            // authentication failure below goes through this singleton.
            bleCgmManager.notifyFailureRead("该设备不是糖动发射器暂不支持", FailureType.errorUnknown);
            return;
        }
        // Creates the permission helper on first use; the check itself is static and uses the
        // stored Application.
        if (BluetoothPermission.instance == null) {
            BluetoothPermission.instance = new BluetoothPermission();
        }
        if (!BluetoothPermission.checkBluetoothPermission(ElreNorManage.getInstance().getApplication())) {
            String message = "请检查蓝牙连接权限是否授权了";
            bleCgmManager.notifyFailureRead(message,FailureType.errorBluetoothPermissions);
            return;
        }
        if (!getInstance().isAuthentication()) {
            if (getInstance().getApplication() != null) {
                // Appends a timestamped line to the log file on the shared single-thread executor,
                // but only when an Application is available to write with.
                long logCurrentTimestamp = System.currentTimeMillis();
                String dateTime = DateFormats.timeFormat.format(new Date(logCurrentTimestamp));
                String logText = dateTime + " SDK尚未鉴权认证，无法使用";
                Application logApplication = getInstance().getApplication();
                synchronized (ExecutorHolder.class) {
                    LogFileWriter logFileWriter = new LogFileWriter(logApplication, logText);
                    if (ExecutorHolder.executor == null) {
                        ExecutorHolder.executor = Executors.newSingleThreadExecutor();
                    }
                    ExecutorHolder.executor.execute(logFileWriter);
                }
            }
            String message = "SDK尚未鉴权认证，无法使用";
            getInstance().notifyFailureRead(message,FailureType.errorUnAllowUse);
            Logger.log(message);
            return;
        }
        // Target name and MAC are stored before the interval check, so even a throttled call
        // replaces the manager's remembered device.
        bleCgmManager.deviceMac = deviceMac;
        bleCgmManager.deviceName = deviceName;
        if (TextUtils.isEmpty(deviceMac)) {
            BleDeviceBase.printMessage("蓝牙地址为null，无法进行连接");
            BleDeviceBase.logIMessage("蓝牙地址为null，无法进行连接");
            return;
        }
        // Re-initialises the core adapter if either the manager's or the core's copy is missing,
        // then points the manager at the core's adapter.
        if (bleCgmManager.adapter == null || CoreHolder.core.adapter == null) {
            SugarSdkCore sugarSdkCore = CoreHolder.core;
            sugarSdkCore.initAdapter();
            bleCgmManager.adapter = sugarSdkCore.adapter;
        }
        // The timestamp is taken before the one-second sleep, so the interval check and the stored
        // lastConnectTime both use the pre-sleep time.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            // An interrupt is only printed, and the thread's interrupt flag stays cleared, so the
            // connect attempt continues.
            e.printStackTrace();
        }
        int connectTimeInterval = Config.connectTimeInterval;
        long lastConnectTime = bleCgmManager.lastConnectTime;
        // Interval is in seconds. With connectTimeInterval 5, a last connect at 10000 ms and now
        // 13000 ms, 3000 < 5000 rejects the call. A lastConnectTime of 0 means no earlier attempt,
        // so the first call always passes.
        if (lastConnectTime > 0L && currentTimeMillis - lastConnectTime < connectTimeInterval * 1000) {
            BleDeviceBase.logMessage("两次重连的间隔太短不能进行连接");
            return;
        }
        // Any existing link is dropped before the new attempt, and the attempt time is recorded
        // only after every gate has passed.
        bleCgmManager.disconnect();
        bleCgmManager.lastConnectTime = currentTimeMillis;
        BleDeviceBase.printMessage("开始连接糖动转化器: " + bleCgmManager.deviceName
                + "  Mac地址：" + bleCgmManager.deviceMac);
        BleDeviceBase.logIMessage("开始连接糖动转化器: " + bleCgmManager.deviceName
                + "  Mac地址：" + bleCgmManager.deviceMac);
        SugarSdkCore sugarSdkCore = CoreHolder.core;
        long toMillis = TimeUnit.SECONDS.toMillis(20L);
        // The connect timeout becomes 20 s = 20000 ms; the 100 ms fallback applies only to a
        // non-positive value.
        sugarSdkCore.connectOverTime = toMillis <= 0L ? 100L : toMillis;
        // Connection failures are routed to a ConnectFailHandler bound to the CGM manager.
        sugarSdkCore.connect(bleCgmManager.deviceMac, new ConnectFailHandler(bleCgmManager));
    }
    public void dismissBloodSugarBluetoothDevice() {
        BleCgmManager.getInstance().disconnect();
    }
    public void stopBloodSugarBluetoothDeviceScan() {
        BleScanner.getInstance().stopScan();
    }

    // 5 鉴权授权的方法
    public void authentication(String appSecret, DeviceAuthenticationListener deviceAuthenticationListener) {
        // Ensures the InstanceHolder singleton exists before preferences are touched;
        // isAuthentication does the same.
        synchronized (InstanceHolder.class) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
        }
        PreferencesStore preferencesStore = PreferencesHolder.store;
        if (preferencesStore.preferences == null && getInstance().getApplication() != null) {
            // Mode 0 is Context.MODE_PRIVATE, so this opens the same preferences file that
            // notifyDeviceMessage uses.
            preferencesStore.preferences = getInstance().getApplication().getSharedPreferences("ElreNorBloodSugarData", 0);
        }
        SharedPreferences preferences = preferencesStore.preferences;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("app_secret", appSecret);
            // commit writes synchronously, so the secret is stored before the authenticator runs;
            // without an Application nothing is stored, but authentication is still attempted.
            editor.commit();
        }

        // The listener is handed on unchanged; its onSuccess or onFail comes from the
        // authenticator.
        SdkAuthenticator.authenticate(deviceAuthenticationListener);
    }
    // 6 其余功能的方法
    //abbott相关方法
    public boolean checkAllowAbbottActivation() {
        return isAbbottActivation;
    }
    public void enableAbbottActivation() {
        this.isAbbottActivation = true;
    }
    public void disableAbbottActivation() {
        this.isAbbottActivation = false;
    }

    public boolean checkAllowAbbottNFCReadData() {
        return isAbbottNFCReadData;
    }
    public void enableAbbottNFCReadData() {
        this.isAbbottNFCReadData = true;
    }
    public void disableAbbottNFCReadData() {
        this.isAbbottNFCReadData = false;
    }

    public boolean isAuthentication() {
        synchronized (InstanceHolder.class) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
        }
        // Returns the static authenticated flag after making sure InstanceHolder was created; the
        // connect path refuses to proceed while it is false.
        return Config.authenticated;
    }
    public void setNfcPhoneVibrate(boolean isVibrate) {
        // These setters write static Config fields, so they change behaviour for every caller of
        // the SDK at once.
        Config.nfcVibrate = isVibrate;
    }
    public void setBluetoothConnectTimeInterval(int timePeriod) {
        // Seconds between allowed connect attempts, as used by the connect throttle; 0 lets every
        // attempt through.
        Config.connectTimeInterval = timePeriod;
    }
    public void setPrintDebugLog(boolean isLog) {
        Config.logging = isLog;
    }


    //NFC方法
    public void setNfcAdapter(NfcAdapter nfcAdapter) {
        // The adapter and pending intent are written straight onto the NfcReader singleton; the
        // other NFC methods here only forward to it.
        NfcReader.getInstance().nfcAdapter = nfcAdapter;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        NfcReader.getInstance().pendingIntent = pendingIntent;
    }
    public void initNFC(AppCompatActivity appCompatActivity, NFCReadType nfcReadType) {
        NfcReader.getInstance().initNFC(appCompatActivity,nfcReadType);
    }
    public void onResumeNFC() {
        NfcReader.getInstance().onResumeNFC();
    }
    public void onPauseNFC() {
        NfcReader.getInstance().onPauseNFC();
    }
    public void nfcReadTag(Tag tag) {
        NfcReader.getInstance().readTagData(tag);
    }
    public void nfcToOnNewIntent(Intent intent) {
        NfcReader.getInstance().nfcToOnNewIntent(intent);
    }

}
