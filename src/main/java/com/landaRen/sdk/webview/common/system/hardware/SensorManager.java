package com.landaRen.sdk.webview.common.system.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.text.TextUtils;

import com.landaRen.sdk.webview.common.utils.LogUtils;
import com.landaren.hotfix.runtime.helper.ArrayHelper;
import com.landaren.hotfix.runtime.patch.RuntimeDirector;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A process-wide singleton that turns raw sensor readings into alpha, beta and gamma angles in
 * degrees, and passes them as JSON to the handler set for each SensorType.
 */
public class SensorManager {

    public static RuntimeDirector m__m;

    public static volatile SensorManager sInstance;

    public android.hardware.SensorManager mSensorManager;

    public ConcurrentMap<Integer , Sensor> mSensorMap;

    public ConcurrentMap<Integer , SensorEventListener> mSensorEventListenerMap;

    public ConcurrentMap<Integer , SensorEvent> mSensorEventMap;

    public ConcurrentMap<SensorType , SensorEventHandlerListener> mHandlerListenerMap;

    public static SensorManager getInstance(){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(0)){
            return (SensorManager) m__m.invocationDispatch(0, null, ArrayHelper.EMPTY);
        }
        // Double-checked locking. It is correct only because sInstance is volatile.
        if(sInstance == null){
            synchronized (SensorManager.class){
                if(sInstance == null){
                    sInstance = new SensorManager();
                }
            }
        }
        return sInstance;
    }

    private SensorManager(){

    }

    /**
     * TYPE_ORIENTATION needs both the accelerometer and the magnetometer. If the accelerometer
     * fails to register, the magnetometer is not tried; if the magnetometer fails, the
     * accelerometer stays registered.
     */
    public void open(Context context , SensorType type){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(1)){
            m__m.invocationDispatch(1, this, context, type);
            return;
        }
        // The system SensorManager is looked up once, from the first context passed in. Later
        // contexts are ignored.
        checkSensorManager(context);
        checkSensorMap();
        if(type == SensorType.TYPE_ORIENTATION){
            if(!registerSensorByType(Sensor.TYPE_ACCELEROMETER)) {
                LogUtils.w("opening sensor with type " + type.name() + " failed");
                return;
            }

            if(!registerSensorByType(Sensor.TYPE_MAGNETIC_FIELD)){
                LogUtils.w("opening sensor with type " + type.name() + " failed");
                return;
            }
        }else if(type == SensorType.TYPE_OLD_ORIENTATION){
            registerSensorByType(Sensor.TYPE_ORIENTATION);
        }else if(type == SensorType.TYPE_ROTATION_VECTOR){
            registerSensorByType(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    public void close(Context context , SensorType type){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(2)){
            m__m.invocationDispatch(2, this, context, type);
            return;
        }
        checkSensorManager(context);
        if(type == SensorType.TYPE_ORIENTATION){
            unRegisterSensorByType(Sensor.TYPE_ACCELEROMETER);
            unRegisterSensorByType(Sensor.TYPE_MAGNETIC_FIELD);
        }else if(type == SensorType.TYPE_OLD_ORIENTATION){
            unRegisterSensorByType(Sensor.TYPE_ORIENTATION);
        }else if(type == SensorType.TYPE_ROTATION_VECTOR){
            unRegisterSensorByType(Sensor.TYPE_ROTATION_VECTOR);
        }
    }

    /**
     * Closes every type that has a handler. The handlers stay in the map, so readings are
     * delivered again after a later open().
     */
    public void closeAll(Context context){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(3)){
            m__m.invocationDispatch(3, this, context);
            return;
        }
        checkSensorManager(context);
        if(mHandlerListenerMap != null){
            Set<SensorType> sensorTypes = mHandlerListenerMap.keySet();
            // The concurrent map's key view tolerates changes made during iteration.
            for (SensorType sensorType : sensorTypes) {
                close(context , sensorType);
            }
        }
    }

    private void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(4)){
            m__m.invocationDispatch(4, this, sensor, accuracy);
            return;
        }
        // Only the two sensors behind TYPE_ORIENTATION name a business in the log.
        String business = null;
        int sensorType = sensor.getType();
        if(sensorType == Sensor.TYPE_ACCELEROMETER || sensorType == Sensor.TYPE_MAGNETIC_FIELD){
            business = SensorType.TYPE_ORIENTATION.name();
        }
        String log = sensor.getName() + " accuracy changed and accuracy is" + accuracy + (TextUtils.isEmpty(business) ? "" : ", affecting business " + business);
        LogUtils.i(log);
    }

    private void onSensorChanged(final SensorEvent event){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(5)){
            m__m.invocationDispatch(5, this, event);
            return;
        }

        if(mSensorEventMap == null){
            mSensorEventMap = new ConcurrentHashMap<>();
        }
        // With no handler set, events are dropped and not cached.
        if(mHandlerListenerMap == null){
            return;
        }
        int sensorType = event.sensor.getType();
        SensorType type = null;
        if(sensorType == Sensor.TYPE_ACCELEROMETER || sensorType == Sensor.TYPE_MAGNETIC_FIELD){
            type = SensorType.TYPE_ORIENTATION;
        }else if(sensorType == Sensor.TYPE_ORIENTATION){
            type = SensorType.TYPE_OLD_ORIENTATION;
        }else if(sensorType == Sensor.TYPE_ROTATION_VECTOR){
            type = SensorType.TYPE_ROTATION_VECTOR;
        }
        if(type == null){
            return;
        }
        // A type with no handler is neither computed nor cached.
        if(mHandlerListenerMap.containsKey(type)){

            if(type == SensorType.TYPE_ORIENTATION){
                onOrientationChange(event , type);
            }else if(type == SensorType.TYPE_OLD_ORIENTATION){
                onOldOrientationChange(event , type);
            }else if(type == SensorType.TYPE_ROTATION_VECTOR){
                onRotationVectorChange(event , type);
            }
            // The event is cached after dispatch. An accelerometer event is therefore combined
            // with the previous magnetometer reading, never with itself.
            mSensorEventMap.put(sensorType , event);
        }

    }

    private void onRotationVectorChange(SensorEvent event, SensorType type) {
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(6)){
            m__m.invocationDispatch(6, this, event, type);
            return;
        }
        if(mHandlerListenerMap != null){
            SensorEventHandlerListener listener = mHandlerListenerMap.get(type);
            if(listener != null){
                // getOrientation fills m with azimuth, pitch and roll in radians, which are then
                // converted to degrees. For example, pi/2 becomes 90.0.
                float[] m = new float[3];
                float[] values = copyEventValues(event);
                float[] rotationMatrix = new float[9];
                try{
                    android.hardware.SensorManager.getRotationMatrixFromVector(rotationMatrix , values);
                    android.hardware.SensorManager.getOrientation(rotationMatrix, m);
                    JSONObject object = new JSONObject();
                    object.put("alpha" , Math.toDegrees(m[0]));
                    object.put("beta" , Math.toDegrees(m[1]));
                    object.put("gamma" , Math.toDegrees(m[2]));
                    listener.handle(object.toString());
                }catch (JSONException je){
                    LogUtils.w(je);
                }
            }
        }
    }

    private void onOldOrientationChange(SensorEvent event, SensorType type) {
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(7)){
            m__m.invocationDispatch(7, this, event, type);
            return;
        }
        float[] values = copyEventValues(event);
        SensorEventHandlerListener listener;
        if(mHandlerListenerMap != null){
            listener = mHandlerListenerMap.get(type);
            if(listener != null){
                try{
                    JSONObject object = new JSONObject();
                    // Mirrors the legacy readings. For example, azimuth 30, pitch 10 and roll -5
                    // become alpha 330, beta -10 and gamma 5.
                    object.put("alpha" , 360.0 - values[0]);
                    object.put("beta" , (double) -values[1]);
                    object.put("gamma" , (double) -values[2]);
                    listener.handle(object.toString());
                }catch (JSONException e){
                    LogUtils.w(e);
                }
            }
        }
    }

    private void onOrientationChange(SensorEvent event, SensorType type) {
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(8)){
            m__m.invocationDispatch(8, this, event, type);
            return;
        }
        // Until a magnetometer event has been cached, zeros are used for the magnetic field.
        // getRotationMatrix then fails and leaves r as all zeros, so the angles come out as zeros.
        float[] magneticFiledValues = new float[3];
        if(mSensorEventMap != null){
            SensorEvent e = mSensorEventMap.get(Sensor.TYPE_MAGNETIC_FIELD);
            if(e != null){
                magneticFiledValues = copyEventValues(e);
            }
        }
        // Only accelerometer events produce output; magnetometer events are only cached in
        // onSensorChanged.
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            SensorEventHandlerListener listener ;
            float[] accelerometerValues = copyEventValues(event);
            float[] r = new float[9];
            float[] values = new float[3];
            android.hardware.SensorManager.getRotationMatrix(r, null, accelerometerValues, magneticFiledValues);
            android.hardware.SensorManager.getOrientation(r, values);
            double alpha = Math.toDegrees(values[0]);
            double beta = Math.toDegrees(values[1]);
            double gamma = Math.toDegrees(values[2]);
            if(mHandlerListenerMap != null){
                listener = mHandlerListenerMap.get(type);
                if(listener != null){
                    try{
                        JSONObject object = new JSONObject();
                        object.put("alpha" , alpha);
                        object.put("beta" , beta);
                        object.put("gamma" , gamma);
                        listener.handle(object.toString());
                    }catch (JSONException e){
                        LogUtils.w(e);
                    }
                }
            }

        }
    }

    /**
     * Copies just the first three values (x, y and z). Extra values, such as the rotation vector's
     * scalar part, are dropped. The event's array must hold at least 3 values, or arraycopy
     * throws.
     */
    private float[] copyEventValues(SensorEvent event){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(9)){
            return (float[]) m__m.invocationDispatch(9, this, event);
        }
        float[] arrays = new float[3];
        System.arraycopy(event.values , 0 , arrays , 0 , 3);
        return arrays;
    }

    /**
     * 打开传感器
     * @param sensorType 传感器的类型
     */
    private boolean registerSensorByType(int sensorType){
        // Returns false when open() has not set up the manager and the map. A sensor already in
        // mSensorMap counts as registered and is not registered twice.
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(10)){
            return (Boolean) m__m.invocationDispatch(10, this, sensorType);
        }
        if(mSensorMap == null || mSensorManager == null){
            return false;
        }

        Sensor sensor = mSensorMap.get(sensorType);
        if(sensor != null){
            return true;
        }

        // The sensor goes into the map before its listener is registered, so
        // registerSensorListenerByType can find it there.
        sensor = mSensorManager.getDefaultSensor(sensorType);
        if(sensor != null){
            mSensorMap.put(sensorType , sensor);
            return registerSensorListenerByType(sensorType);
        }else {
            LogUtils.w("register sensor failed, because sensor with type" + sensorType + " not exists");
        }

        return false;
    }

    /**
     * 初始化系统的sensor监听器
     */
    private boolean registerSensorListenerByType(int  sensorType){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(11)){
            return (Boolean) m__m.invocationDispatch(11, this, sensorType);
        }
        if(mSensorMap == null || mSensorManager == null){
            return false;
        }

        Sensor sensor = mSensorMap.get(sensorType);
        if(sensor == null){
            return false;
        }
        SensorEventListener listener = new SensorEventListener() {
            public static RuntimeDirector m__m;

            @Override
            public void onSensorChanged(SensorEvent event) {
                RuntimeDirector director = m__m;
                if(director != null && director.isRedirect(0)){
                    director.invocationDispatch(0, this, event);
                    return;
                }
                SensorManager.this.onSensorChanged(event);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                RuntimeDirector director = m__m;
                if(director != null && director.isRedirect(1)){
                    director.invocationDispatch(1, this, sensor, accuracy);
                    return;
                }
                SensorManager.this.onAccuracyChanged(sensor, accuracy);
            }
        };
        // The fastest rate, with no batching latency.
        mSensorManager.registerListener(listener , sensor , android.hardware.SensorManager.SENSOR_DELAY_FASTEST , 0);
        if(mSensorEventListenerMap == null){
            mSensorEventListenerMap = new ConcurrentHashMap<>();
        }
        // The listener is kept per sensor type so that unRegisterSensorByType can remove exactly
        // this listener.
        mSensorEventListenerMap.put(sensorType , listener);
        return true;
    }

    private void unRegisterSensorByType(int sensorType){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(12)){
            m__m.invocationDispatch(12, this, sensorType);
            return;
        }
        if(mSensorMap == null){
            return;
        }
        Sensor sensor = mSensorMap.get(sensorType);
        if(sensor == null){
            return;
        }
        if(mSensorEventListenerMap != null){
            SensorEventListener listener = mSensorEventListenerMap.get(sensorType);
            if(listener != null){
                // Only the listener for this sensor is removed. Its entry stays in
                // mSensorEventListenerMap and is replaced on the next register.
                mSensorManager.unregisterListener(listener , sensor);
            }
        }
        // Removing the sensor lets a later open() register it again.
        mSensorMap.remove(sensorType);
    }

    private void checkSensorManager(Context context){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(13)){
            m__m.invocationDispatch(13, this, context);
            return;
        }
        if(mSensorManager == null ){
            mSensorManager = (android.hardware.SensorManager ) context.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    private void checkSensorMap(){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(14)){
            m__m.invocationDispatch(14, this, ArrayHelper.EMPTY);
            return;
        }
        if(mSensorMap == null){
            mSensorMap = new ConcurrentHashMap<>();
        }
    }
    public interface SensorEventHandlerListener{
        /**
         * 传入JsonStr {"alpha":12.88,"beta":65.33,"gamma":54.44}
         */
        void handle(String jsonStr);
    }

    /**
     * A null type or listener is ignored. A second listener for the same type replaces the first.
     */
    public void setSensorEventListener(SensorType sensorType , SensorEventHandlerListener listener){
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(15)){
            m__m.invocationDispatch(15, this, sensorType, listener);
            return;
        }
        if(listener != null && sensorType != null){
            if(mHandlerListenerMap == null){
                mHandlerListenerMap = new ConcurrentHashMap<>();
            }
            mHandlerListenerMap.put(sensorType , listener);
        }
    }

    public enum SensorType{
        //使用加速度传感器和磁场传感器计算方向
        TYPE_ORIENTATION,
        //直接使用传感器自带的方向判断
        TYPE_OLD_ORIENTATION,
        //使用Sensor.TYPE_ROTATION_VECTOR 得到方向
        TYPE_ROTATION_VECTOR;

        public static RuntimeDirector m__m;
    }

    /**
     * 根据旋转矩阵计算方向
     */
    public static float[] getOrientation(float[] R, float[] values) {
        RuntimeDirector m__m = SensorManager.m__m;
        if(m__m != null && m__m.isRedirect(16)){
            return (float[]) m__m.invocationDispatch(16, null, R, values);
        }
        /*
         * 4x4 (length=16) case:
         *   /  R[ 0]   R[ 1]   R[ 2]   0  \
         *   |  R[ 4]   R[ 5]   R[ 6]   0  |
         *   |  R[ 8]   R[ 9]   R[10]   0  |
         *   \  0       0       0       1  /
         *
         * 3x3 (length=9) case:
         *   /  R[ 0]   R[ 1]   R[ 2]  \
         *   |  R[ 3]   R[ 4]   R[ 5]  |
         *   \  R[ 6]   R[ 7]   R[ 8]  /
         *
         */
        if (R.length == 9) {
            values[0] = (float)Math.atan2(R[1], R[4]);
            values[1] = (float)Math.asin(-R[7]);
            values[2] = (float)Math.atan2(-R[6], R[8]);
        } else {
            values[0] = (float)Math.atan2(R[1], R[5]);
            values[1] = (float)Math.asin(-R[9]);
            values[2] = (float)Math.atan2(-R[8], R[10]);
        }

        return values;
    }
}
