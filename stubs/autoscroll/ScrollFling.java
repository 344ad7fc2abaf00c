// Stand-in for androidx.core.widget.AutoScrollHelper.ClampedScroller.
package autoscroll;

public class ScrollFling {
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float stopValue;
    public int rampDownDuration;
    public float velocity;

    /**
     * Always 0; androidx computes a ramp.
     */
    public float valueAt(long currentTime) {
        return 0f;
    }
}
