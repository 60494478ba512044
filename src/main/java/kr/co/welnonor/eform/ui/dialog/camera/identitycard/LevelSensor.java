/*
 * Turns gyroscope and accelerometer readings into pitch and roll angles in degrees using a
 * complementary filter, and raises levelEvent with them. The values are swapped and sign-corrected
 * for the current display rotation. After registerListener, UserSensorListener stores the latest
 * reading of each sensor. Once both sensors have reported since the last fusion, complementary
 * updates the angles and clears both flags. refreshCorrect must be called before readings are
 * useful, because the correction factors start at 0 and multiply every output to 0. The context
 * must be an Activity.
 */
package kr.co.welnonor.eform.ui.dialog.camera.identitycard;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.ui.event.LevelSensorEventArgs;

/**
 * 레벨 센서를 관리하는 클래스
 */
public class LevelSensor {
    /**
     * Multiplier that converts sensor timestamps from nanoseconds to seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    protected Event<LevelSensorEventArgs> levelEvent = new Event<>();
    private SensorManager sensorManager = null;
    private Sensor gyroscopeSensor = null;
    private Sensor accelerometer = null;
    private float[] gyroValues = new float[3];
    private float[] accValues = new float[3];
    /**
     * The filter pulls the angle toward the accelerometer estimate with a gain of 1 / 0.2 = 5 per
     * second.
     */
    private float filterFactor = 0.2f;
    private double timestamp;
    private double dt;
    private double temp;
    private double pitch = 0;
    private double roll = 0;
    private double accPitch;
    private double accRoll;
    private boolean gyroRunning;
    private boolean accRunning;
    private boolean validSensor = false;
    private UserSensorListener userSensorListener;
    private Context context;
    private int correctPitch;
    private int correctRoll;
    /**
     * 세로를 기준으로 휴대폰이 회전된(가로 방향) 여부
     */
    private boolean change;

    /**
     * LevelSensor 클래스 생성자
     *
     * @param context 뷰어 컨텍스트
     */
    public LevelSensor(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        userSensorListener = new UserSensorListener();
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The level is usable only when both a gyroscope and an accelerometer exist.
        validSensor = gyroscopeSensor != null && accelerometer != null;
    }

    /**
     * 센서 값을 변환하는 메소드
     *
     * @param currentTimestamp 센서 값이 들어오는 시점
     */
    private void complementary(double currentTimestamp) {
        // Clearing both flags makes the next fusion wait for a fresh reading from each sensor.
        gyroRunning = false;
        accRunning = false;
        //initialisation
        if (timestamp == 0) {
            timestamp = currentTimestamp;
            return;
        }
        // For example, readings 20,000,000 ns apart give dt = 0.02 s.
        dt = (currentTimestamp - timestamp) * NS2S;
        timestamp = currentTimestamp;
        // Tilt angles come from the direction of the gravity vector via atan2, converted from
        // radians to degrees.
        accPitch = -Math.atan2(accValues[0], accValues[2]) * 180.0 / Math.PI;
        accRoll = Math.atan2(accValues[1], accValues[2]) * 180.0 / Math.PI;
        //Complementary filter
        temp = (1.0f / filterFactor) * (accPitch - pitch) + Math.toDegrees(gyroValues[1]);
        pitch = pitch + temp * dt;
        temp = (1.0f / filterFactor) * (accRoll - roll) + Math.toDegrees(gyroValues[0]);
        roll = roll + temp * dt;
        // In the 90 and 270 degree rotations pitch goes in the first argument and roll in the
        // second. Otherwise the order is reversed. Either way each value is scaled by its
        // correction factor of +1 or -1.
        if (change) {
            levelEvent.raiseEvent(this, new LevelSensorEventArgs(pitch * correctPitch, roll * correctRoll));
        } else {
            levelEvent.raiseEvent(this, new LevelSensorEventArgs(roll * correctRoll, pitch * correctPitch));
        }
    }

    /**
     * 레벨 센서의 유효성 여부를 반환하는 메소드
     *
     * @return 레벨 센서 유효성
     */
    public boolean isValidSensor() {
        return validSensor;
    }

    /**
     * 레벨 센서의 보정 값을 갱신하는 메소드
     */
    public void refreshCorrect() {
        // Casts the context to Activity to read the display rotation. A rotation outside these
        // four cases leaves the previous factors unchanged.
        switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                correctPitch = 1;
                correctRoll = 1;
                change = false;
                break;
            case Surface.ROTATION_90:
                correctPitch = 1;
                correctRoll = -1;
                change = true;
                break;
            case Surface.ROTATION_180:
                correctPitch = -1;
                correctRoll = -1;
                change = false;
                break;
            case Surface.ROTATION_270:
                correctPitch = -1;
                correctRoll = 1;
                change = true;
                break;
        }
    }

    /**
     * 레벨 센서를 사용하기 위해 사용할 센서를 등록하는 메소드
     */
    public void registerListener() {
        if (validSensor) {
            // Both sensors feed the same listener at UI delay.
            sensorManager.registerListener(userSensorListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(userSensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 레벨 센서 값 변경 이벤트 핸들러를 등록하는 메소드
     *
     * @param iEventHandler 레벨 센서 이벤트 핸들러
     */
    public void setLevelSensorEvent(IEventHandler<LevelSensorEventArgs> iEventHandler) {
        levelEvent.addEventHandler(iEventHandler);
    }

    /**
     * 레벨 센서 사용이 끝났을 때 먼저 등록했던 센서의 등록을 해제하는 메소드
     */
    public void unregisterListener() {
        if (validSensor) {
            // Unregisters the listener from every sensor it was registered for.
            sensorManager.unregisterListener(userSensorListener);
        }
    }

    /**
     * 센서에서 들어오는 이벤트를 처리하기 위한 클래스
     */
    public class UserSensorListener implements SensorEventListener {
        /**
         * 센서 값을 받으면 실행되는 메소드
         *
         * @param event 센서에서 만들어진 이벤트
         */
        @Override
        public void onSensorChanged(SensorEvent event) {
            double timestamp;
            switch (event.sensor.getType()) {
                case Sensor.TYPE_GYROSCOPE:
                    gyroValues = event.values;
                    if (!gyroRunning) {
                        gyroRunning = true;
                    }
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    accValues = event.values;
                    if (!accRunning) {
                        accRunning = true;
                    }
                    break;
            }
            // The timestamp of whichever event completes the pair is the one used for that fusion
            // step.
            if (gyroRunning && accRunning) {
                timestamp = event.timestamp;
                complementary(timestamp);
            }
        }

        /**
         * 센서의 accuracy 값이 달라지는 경우 호출되는 메소드 (처리 없음)
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
