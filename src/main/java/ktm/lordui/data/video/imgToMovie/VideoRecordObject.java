/*
 * Runs a background thread that captures a screen rectangle at a set rate and pushes each frame,
 * JPEG encoded, into an ImageContinuesInputStream. Each pass waits on a TimeManager and captures
 * the screen. It optionally hands the image to a procedure through memory, then draws a cursor
 * marker and encodes the image. It queues the bytes, then queues them again once per slot the
 * schedule has fallen behind, so video timing follows real time. startRecording launches the
 * thread; stopRecording sets a flag checked at the top of each pass and joins.
 */
package ktm.lordui.data.video.imgToMovie;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.media.protocol.PullBufferStream;

import ktm.lordui.data.Memory;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByReferenceElement;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.player.Player;

public class VideoRecordObject extends Thread {
    /**
     * run casts this to ImageContinuesInputStream, so the constructor must be given that type.
     */
    private PullBufferStream is;
    /**
     * Guarded by the lock on this; checked before each pass, so a stop takes effect only after the
     * current frame is queued.
     */
    private boolean doStop;
    private int rate;
    private Rectangle recordArea;
    private ProcedureCallByReferenceElement imageProcessor;
    private Memory memory;
    private Player player;

    public VideoRecordObject(PullBufferStream pullBufferStream , int rate) {
        super("ScreenRecorder");
        this.is=pullBufferStream;
        this.rate=rate;
    }

    public void stopRecording() {
        synchronized (this) {
            this.doStop = true;
        }
        try {
            // Blocks the caller until run exits, so every captured frame is queued when
            // stopRecording returns.
            this.join();
        } catch (InterruptedException ignored) {}
    }

    private boolean recordingStopped() {
        boolean doStop;
        synchronized (this) {
            doStop = this.doStop;
        }
        return doStop;
    }

    public void startRecording(Rectangle area) {
        this.recordArea = area;

        // A negative size prints an error and the thread is never started; zero passes this check.
        if (recordArea.width < 0 || recordArea.height < 0) {
            System.err.println("Please specify the correct image size.");
            return;
        }

        // Rates below 1 are raised to 1 because TimeManager divides by the rate.
        if (rate < 1) rate = 1;

        this.start();
    }

    public void run(){
        Robot r;
        try {
            r=new Robot();
        } catch (AWTException e) {
            e.printStackTrace();
            return;
        }
        TimeManager tm=new TimeManager(rate);
        while (!recordingStopped()) {
            try {
                tm.waitBeforeScreenshot();

                BufferedImage img = r.createScreenCapture(recordArea);
                if(imageProcessor!=null) {
                    // Stores the capture under the procedure's first argument name so the
                    // procedure can read it; the cursor marker is drawn only afterwards.
                    memory.setVariable(new ClickerObject(ObjectTypeEnum.Image,img, imageProcessor.getArgumentName(0)));
                    imageProcessor.run(player,memory);
                }
                Point mousePos = MouseInfo.getPointerInfo().getLocation();
                Graphics2D g=(Graphics2D) img.getGraphics();
                g.setColor(Color.red);
                // Cursor screen coordinates are shifted into the rectangle; a cursor at (110,60)
                // with the area at (100,50) puts a 4-pixel red dot at box (8,8), ringed by a
                // 12-pixel black circle.
                g.fillOval(mousePos.x-recordArea.x-2,mousePos.y-recordArea.y-2,4,4);
                g.setColor(Color.black);
                g.drawOval(mousePos.x-recordArea.x-6,mousePos.y-recordArea.y-6,12,12);


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write( img , "jpeg" , baos );
                byte[] data = baos.toByteArray();

                ((ImageContinuesInputStream) is).addImage(data);

                // Repeats the same bytes for each slot missed while this pass ran, keeping frame
                // count in step with elapsed time.
                while(tm.glueSameScreenshotAgain()){
                    ((ImageContinuesInputStream) is).addImage(data);
                }
            } catch (java.io.IOException e) {
                // An encoding failure is only logged; the loop goes on to the next frame.
                e.printStackTrace();
            }
        }
    }

    /**
     * These fields are read by the recording thread on each pass; imageProcessor being non-null
     * enables the procedure step.
     */
    public void addImageProcessor(ProcedureCallByReferenceElement imageProcessor, Memory memory, Player player) {
        this.imageProcessor=imageProcessor;
        this.memory=memory;
        this.player=player;
    }
}
