/*
 * Paces screen captures at a fixed rate against wall-clock time. waitBeforeScreenshot sleeps until
 * the next slot and then advances the schedule. glueSameScreenshotAgain advances it by one slot
 * per call while the schedule lags more than 10 ms, so the caller can repeat a frame for each
 * missed slot. The first waitBeforeScreenshot call fixes the start time.
 */
package ktm.lordui.data.video.imgToMovie;

public class TimeManager {
    private long tStart;
    private int screenShotID;
    private int rate;
    private long nextScreenShot;

    public TimeManager(int rate){
        this.rate=rate;
        this.tStart=-1;
        this.screenShotID=0;
    }

    private void iterateScreenshot(){
        screenShotID++;
        // Slot n falls at tStart + n*1000/rate ms with integer division; for rate 25 and n=3 that
        // is tStart+120.
        nextScreenShot=tStart+screenShotID*1000/rate;
    }

    /**
     * Returns true, if the last screen shot should be glued again.
     */
    public boolean glueSameScreenshotAgain(){
        if(nextScreenShot-System.currentTimeMillis()<-10) {
            iterateScreenshot();
            return true;
        }
        return false;
    }

    /**
     * This blocking method will pause the Thread until screenShot can be taken.
     */
    public void waitBeforeScreenshot(){
        // -1 means not started, so the first call takes its shot immediately.
        if(tStart==-1){
            this.nextScreenShot=this.tStart=System.currentTimeMillis();
        }else {
            long timeToSleep=nextScreenShot-System.currentTimeMillis();
            // Wakes 20 ms early and skips sleeping when less than that remains; a slot 100 ms away
            // gives an 80 ms sleep.
            if(timeToSleep>20){
                try {
                    Thread.sleep(timeToSleep-20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        iterateScreenshot();
    }
}
