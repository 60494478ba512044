/*
 * Event data carrying a roll and a pitch value, set once in the constructor and readable through
 * getters.
 */
package kr.co.welnonor.eform.ui.event;

import kr.co.welnonor.eform.event.EventArgs;

public class LevelSensorEventArgs extends EventArgs {

    private double roll = 0;
    private double pitch = 0;

    public LevelSensorEventArgs(double roll, double pitch) {
        this.roll = roll;
        this.pitch = pitch;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }
}
