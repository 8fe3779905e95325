package ktm.lordui.data.video.merge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.DataSink;
import javax.media.EndOfMediaEvent;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Processor;
import javax.media.control.TrackControl;
import javax.media.datasink.DataSinkErrorEvent;
import javax.media.datasink.DataSinkEvent;
import javax.media.datasink.DataSinkListener;
import javax.media.datasink.EndOfStreamEvent;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.protocol.FileTypeDescriptor;

/**
 * Merges the tracks of several media files (e.g. the recorded wav sound and the QuickTime video)
 * into one movie file (JMF). The type of the output is taken from its extension (avi or QuickTime).
 */
public class Merge implements ControllerListener, DataSinkListener {

	private final String outputURL;
	private final List<String> sourceURLs;
	private final Object lock = new Object();
	private boolean failed;
	private boolean done;
	private volatile Processor merger;

	public Merge(String outputURL, List<String> sourceURLs) {
		this.outputURL = outputURL;
		this.sourceURLs = sourceURLs;
	}

	/** Writes the merged movie; blocks until it is written. Errors are printed. */
	public void doMerge() {
		Processor[] sources = new Processor[sourceURLs.size()];
		DataSink sink = null;
		try {
			List<DataSource> outputs = new ArrayList<>();
			for (int i = 0; i < sources.length; i++) {
				sources[i] = Manager.createProcessor(new MediaLocator(sourceURLs.get(i)));
				configure(sources[i]);
				sources[i].setContentDescriptor(new ContentDescriptor(ContentDescriptor.RAW));
				realize(sources[i]);
				// an empty source (e.g. a wav of no sound captured) never ends: the merge would wait for ever
				if (sources[i].getDuration().getNanoseconds() == 0) {
					sources[i].close();
					sources[i] = null;
				} else
					outputs.add(sources[i].getDataOutput());
			}

			merger = Manager.createProcessor(Manager.createMergingDataSource(outputs.toArray(new DataSource[0])));
			configure(merger);
			merger.setContentDescriptor(new FileTypeDescriptor(outputURL.toLowerCase().endsWith(".avi")
					? FileTypeDescriptor.MSVIDEO : FileTypeDescriptor.QUICKTIME));
			for (TrackControl tc : merger.getTrackControls()) {
				Format[] supported = tc.getSupportedFormats();
				if (supported == null || supported.length == 0) {
					tc.setEnabled(false);
					continue;
				}
				boolean keep = false;
				for (Format f : supported)
					keep |= f.matches(tc.getFormat());
				if (!keep)
					tc.setFormat(supported[0]);
			}
			realize(merger);

			sink = Manager.createDataSink(merger.getDataOutput(), new MediaLocator(outputURL));
			sink.addDataSinkListener(this);
			sink.open();
			merger.start();
			sink.start();
			for (Processor p : sources)
				if (p != null)
					p.start();
			synchronized (lock) {
				while (!done && !failed)
					lock.wait();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sink != null)
				sink.close();
			if (merger != null)
				merger.close();
			for (Processor p : sources)
				if (p != null)
					p.close();
		}
	}

	private void configure(Processor p) throws Exception {
		p.addControllerListener(this);
		p.configure();
		waitForState(p, Processor.Configured);
	}

	private void realize(Processor p) throws Exception {
		p.realize();
		waitForState(p, Processor.Realized);
	}

	private void waitForState(Processor p, int state) throws Exception {
		synchronized (lock) {
			while (p.getState() < state && !failed)
				lock.wait(100);
		}
		if (failed)
			throw new IOException("Can't prepare the processor for " + outputURL);
	}

	@Override
	public void controllerUpdate(ControllerEvent evt) {
		if (evt instanceof EndOfMediaEvent && evt.getSourceController() == merger) {
			merger.stop();
			merger.close();
		}
		synchronized (lock) {
			if (evt instanceof ControllerErrorEvent)
				failed = true;
			lock.notifyAll();
		}
	}

	@Override
	public void dataSinkUpdate(DataSinkEvent evt) {
		synchronized (lock) {
			if (evt instanceof EndOfStreamEvent)
				done = true;
			else if (evt instanceof DataSinkErrorEvent)
				failed = true;
			lock.notifyAll();
		}
	}

}
