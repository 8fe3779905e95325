package ktm.lordui.data.video.imgToMovie;

import java.io.IOException;

import javax.media.ConfigureCompleteEvent;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.Time;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;
import javax.media.protocol.PullBufferDataSource;
import javax.media.protocol.PullBufferStream;

/**
 * Writes the JPEG frames of an {@link ImageContinuesInputStream} as a QuickTime movie (JMF) in a
 * background thread, until the stream is closed by {@link #stopAndWait()}.
 */
public class ImagesToMovie implements ControllerListener, DataSinkListener {

	private final int width, height, frameRate;
	private final ImageContinuesInputStream stream;
	private final String outputURL;
	private Thread thread;
	private final Object stateLock = new Object();
	private boolean stateFailed;
	private final Object fileLock = new Object();
	private boolean fileDone;

	public ImagesToMovie(int width, int height, int frameRate, ImageContinuesInputStream stream, String outputURL) {
		this.width = width;
		this.height = height;
		this.frameRate = frameRate;
		this.stream = stream;
		this.outputURL = outputURL;
	}

	public void start() {
		thread = new Thread("ImagesToMovie") {
			@Override
			public void run() {
				try {
					writeMovie();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/** Closes the frame stream and waits until the movie file is written. */
	public void stopAndWait() {
		stream.close();
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public PullBufferStream getInputStream() {
		return stream;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	private void writeMovie() throws Exception {
		Processor p = Manager.createProcessor(new FramesDataSource(stream));
		p.addControllerListener(this);
		p.configure();
		if (!waitForState(p, Processor.Configured))
			throw new IOException("Can't configure the processor");
		p.setContentDescriptor(new ContentDescriptor(FileTypeDescriptor.QUICKTIME));
		TrackControl[] tcs = p.getTrackControls();
		Format[] formats = tcs[0].getSupportedFormats();
		if (formats == null || formats.length == 0)
			throw new IOException("The mux does not support " + stream.getFormat());
		tcs[0].setFormat(formats[0]);
		p.realize();
		if (!waitForState(p, Processor.Realized))
			throw new IOException("Can't realize the processor");

		DataSink sink = Manager.createDataSink(p.getDataOutput(), new MediaLocator(outputURL));
		sink.addDataSinkListener(this);
		sink.open();
		try {
			p.start();
			sink.start();
			synchronized (fileLock) {
				while (!fileDone)
					fileLock.wait();
			}
		} finally {
			sink.close();
			p.removeControllerListener(this);
			p.close();
		}
	}

	private boolean waitForState(Processor p, int state) throws InterruptedException {
		synchronized (stateLock) {
			while (p.getState() < state && !stateFailed)
				stateLock.wait(100);
		}
		return !stateFailed;
	}

	@Override
	public void controllerUpdate(ControllerEvent evt) {
		if (evt instanceof ConfigureCompleteEvent || evt instanceof RealizeCompleteEvent) {
			synchronized (stateLock) {
				stateLock.notifyAll();
			}
		} else if (evt instanceof ControllerErrorEvent) {
			synchronized (stateLock) {
				stateFailed = true;
				stateLock.notifyAll();
			}
			fileDone();
		} else if (evt instanceof EndOfMediaEvent) {
			evt.getSourceController().stop();
			evt.getSourceController().close();
		}
	}

	@Override
	public void dataSinkUpdate(DataSinkEvent evt) {
		if (evt instanceof EndOfStreamEvent || evt instanceof DataSinkErrorEvent)
			fileDone();
	}

	private void fileDone() {
		synchronized (fileLock) {
			fileDone = true;
			fileLock.notifyAll();
		}
	}

	/** Source of the frames for the processor. */
	private static class FramesDataSource extends PullBufferDataSource {
		private final PullBufferStream[] streams;

		FramesDataSource(PullBufferStream stream) {
			streams = new PullBufferStream[] { stream };
		}

		@Override
		public PullBufferStream[] getStreams() {
			return streams;
		}

		@Override
		public String getContentType() {
			return ContentDescriptor.RAW;
		}

		@Override
		public void connect() {
		}

		@Override
		public void disconnect() {
		}

		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}

		@Override
		public Time getDuration() {
			return DataSource.DURATION_UNKNOWN;
		}

		@Override
		public Object[] getControls() {
			return new Object[0];
		}

		@Override
		public Object getControl(String type) {
			return null;
		}
	}

}
