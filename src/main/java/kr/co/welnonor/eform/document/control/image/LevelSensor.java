/*
 * Estimates device tilt by fusing gyroscope and accelerometer readings with a complementary
 * filter, and passes the two angles, in degrees, to registered handlers as a LevelSensorEvent. The
 * inner listener stores the newest values of each sensor and, once both have reported since the
 * last update, calls updateAngles with the event timestamp. updateAxisOrientation must run before
 * listening, and again after each screen rotation, because it sets the axis signs and the swap
 * used when dispatching; until it runs both signs are 0. startListening and stopListening act only
 * when both sensors exist.
 */
package kr.co.welnonor.eform.document.control.image;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import kr.co.welnonor.eform.event.ClickHandler;
import kr.co.welnonor.eform.event.EventDispatcher;
import kr.co.welnonor.eform.event.LevelSensorEvent;

public class LevelSensor {

    /**
     * Multiplies the nanosecond difference between SensorEvent timestamps to get seconds.
     */
    private static final float EPSILON = 0.000000001f;
    protected EventDispatcher<LevelSensorEvent> listeners = new EventDispatcher<LevelSensorEvent>();

    private Context context;

    // 센서
    private UserSensorListner sensorListener;
    private SensorManager sensorManager = null;
    private Sensor gyroSensor = null;
    private Sensor accelSensor = null;

    // 자이로스코프 변수
    private float[] gyroValues = new float[3];       // 주기가 빠르지만 드리프트 발생
    private float[] accelValues = new float[3];      // 드리프트 보정용, 움직임이 적어야 신뢰 가능
    private double lastTimestamp;               // 마지막 센서 측정 시간
    private double deltaTime;
    /**
     * Time constant of the filter in seconds: each update pulls the angle toward the accelerometer
     * angle at (target − angle) / 0.2 degrees per second, on top of the gyro rate.
     */
    private float filterCoefficient = 0.2f;
    // 융합 후 각도 (도)
    private double angleX = 0.0;
    private double angleY = 0.0;
    private double pitch;                       // 가속도 기반 X축 계산 각도
    private double roll;                        // 가속도 기반 Y축 계산 각도
    private double rate;
    private boolean hasGyroData;
    private boolean hasAccelData;
    private int xSign, ySign;
    private boolean swapAxes;
    // 센서가 사용 가능한지
    private boolean available = false;

    public LevelSensor(Context context) {
        this.context = context;

        // 센서 매니저 인스턴스를 가져온다.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new UserSensorListner();

        // TYPE_GYROSCOPE 센서 fetch
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        available = gyroSensor != null && accelSensor != null;// 센서 가용성 체크
    }

    // 센서 값의 변경을 감시할 센서 이벤트 리스너를 등록한다.
    public void startListening() {
        if (available) {
            // With the timestamp reset, the first fused update after a restart only seeds the
            // clock, so time spent not listening is not integrated.
            lastTimestamp = 0;
            sensorManager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(sensorListener, accelSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        if (available) {
            sensorManager.unregisterListener(sensorListener);
        }
    }

    // 상보 필터링 처리
    private void updateAngles(double timestamp) {
        // Both flags are cleared on every update, so the next one waits for a fresh reading from
        // each sensor.
        hasGyroData = false;
        hasAccelData = false;

        if (lastTimestamp == 0) {
            lastTimestamp = timestamp;
            return;
        }

        this.deltaTime = (timestamp - lastTimestamp) * EPSILON;
        this.lastTimestamp = timestamp;

        // Tilt from gravity: pitch uses accelerometer axes 0 and 2, roll uses axes 1 and 2, and
        // both are converted from radians to degrees.
        pitch = -Math.atan2(accelValues[0], accelValues[2]) * 180 / Math.PI;
        roll = Math.atan2(accelValues[1], accelValues[2]) * 180 / Math.PI;

        // Worked example: with pitch 10°, angleX 0°, gyro 0 and deltaTime 0.02 s, rate = 5 × 10 =
        // 50°/s, so angleX moves to 1°.
        rate = (1 / filterCoefficient) * (pitch - angleX) + Math.toDegrees(gyroValues[1]);
        angleX += rate * deltaTime;

        rate = (1 / filterCoefficient) * (roll - angleY) + Math.toDegrees(gyroValues[0]);
        angleY += rate * deltaTime;

        // In the 0° and 180° rotations the first event argument is the Y angle; in 90° and 270° it
        // is the X angle. The signs flip the direction for each rotation.
        if (swapAxes) {
            listeners.dispatch(LevelSensor.this, new LevelSensorEvent(angleX * xSign, angleY * ySign));
        } else {
            listeners.dispatch(LevelSensor.this, new LevelSensorEvent(angleY * ySign, angleX * xSign));
        }
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * 실제 각 축들의 방향을 설정하는 함수. 방향이 바뀔때마다 호출해 주어야 한다.
     * */
    public void updateAxisOrientation() {
        // The context must be an Activity. A rotation value not listed here keeps the previous
        // signs.
        switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                xSign = 1;
                ySign = 1;
                swapAxes = false;
                break;

            case Surface.ROTATION_90:
                xSign = 1;
                ySign = -1;
                swapAxes = true;
                break;

            case Surface.ROTATION_180:
                xSign = -1;
                ySign = -1;
                swapAxes = false;
                break;

            case Surface.ROTATION_270:
                xSign = -1;
                ySign = 1;
                swapAxes = true;
                break;
        }
    }

    /**
     * 센서의 변경을 감시할 리스너
     */
    public class UserSensorListner implements SensorEventListener {

        public UserSensorListner() {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    accelValues = event.values;
                    if (!hasAccelData)
                        hasAccelData = true;
                    break;

                case Sensor.TYPE_GYROSCOPE:
                    gyroValues = event.values;
                    if (!hasGyroData)
                        hasGyroData = true;
                    break;
            }

            if (hasGyroData && hasAccelData) {
                updateAngles(event.timestamp);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public void setLevelSensorEvent(ClickHandler<LevelSensorEvent> listener) {
        this.listeners.addHandler(listener);
    }

}
