/*
 * Holds JPEG frames in a queue between a producer thread and a JMF consumer: addImage appends
 * bytes and wakes a waiting reader, and read hands out the oldest frame as a key frame in the
 * fixed JPEG format built by the constructor. close ends input; once the queue is also empty, read
 * marks the buffer as end of media and endOfStream reports true from then on. The lock on this
 * instance guards the queue and the open flag.
 */
package ktm.lordui.data.video.imgToMovie;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.VideoFormat;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PullBufferStream;

public class ImageContinuesInputStream implements PullBufferStream{

    /**
     * Built once in the constructor and attached to every frame that read delivers.
     */
    private VideoFormat formatJPG;
    /**
     * FIFO of encoded frames: added at the tail by addImage, taken from the head by read, always
     * accessed under the lock on this.
     */
    private List<byte[]> images;
    /**
     * Set only by read when it delivers end of media.
     */
    private boolean ended=false;
    /**
     * True from construction; cleared by close or by an interrupted wait in read.
     */
    private boolean open;

    public ImageContinuesInputStream(int imageWidth , int imageHeight , int frameRate){
        // JPEG at the given size, unspecified maximum data length, byte-array data, and frameRate
        // frames per second.
        this.formatJPG = new VideoFormat(VideoFormat.JPEG,
                        new java.awt.Dimension(imageWidth, imageHeight),
                        Format.NOT_SPECIFIED,
                        Format.byteArray,
                        frameRate);
        this.images=new LinkedList<byte[]>();
        this.open=true;
    }

    @Override
    public boolean willReadBlock() {
        return false;
    }

    public void addImage(byte[] img){
        synchronized (this) {
            images.add(img);
            // Wakes a reader parked in read so it can take the new frame.
            this.notifyAll();
        }
    }

    public void close(){
        synchronized (this) {
            this.open=false;
            // Wakes a waiting reader so it sees the closed state and returns end of media instead
            // of waiting on.
            this.notifyAll();
        }
    }

    @Override
    public void read(Buffer buf) throws IOException {
        byte[] data;
        synchronized (this) {
            // Waits once when nothing is queued; addImage or close ends the wait.
            if (open && images.size() == 0) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interruption is treated like close, so an empty queue then yields end of
                    // media.
                    open = false;
                }
            }

            // End of media is reported only after the queue is drained, so frames added before
            // close are still delivered.
            if (!open && images.size()==0) {
                buf.setEOM(true);
                buf.setOffset(0);
                buf.setLength(0);
                this.ended = true;
                return;
            }

            // The frame is taken under the lock; the buffer is filled after the lock is released.
            data = images.remove(0);
        }
        buf.setData(data);
        buf.setOffset(0);
        buf.setLength(data.length);
        buf.setFormat(formatJPG);
        // Each frame is a standalone JPEG, so it is flagged as a key frame while the buffer's
        // other flags are kept.
        buf.setFlags(buf.getFlags() | Buffer.FLAG_KEY_FRAME);
    }

    @Override
    public Format getFormat() {
        return formatJPG;
    }

    @Override
    public ContentDescriptor getContentDescriptor() {
        return new ContentDescriptor(ContentDescriptor.RAW);
    }

    @Override
    public long getContentLength() {
        return 0;
    }

    @Override
    public boolean endOfStream() {
        return this.ended;
    }

    @Override
    public Object[] getControls() {
        return new Object[0];
    }

    @Override
    public Object getControl(String s) {
        return null;
    }
}
