/*
 * Edits a FindJavaObjectElement whose collection 0 holds a path of child indexes that leads from a
 * window down to one component. A path is made by clicking on a window cover (mode 10), by waiting
 * a set number of seconds and taking whatever lies under the mouse pointer, or it is replayed on a
 * window the user clicks (mode 11). Each of these ends in a live connection registered through
 * MainPanel's connection registry. The list model reads that connection's component trace, and
 * selecting a row paints that component red. setEnables recomputes every button state after each
 * change of connection, thread or selection.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.javaObjectSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ktm.lordui.data.dataElement.javaObjectsSupport.FindJavaObjectElement;
import ktm.lordui.data.javaObjectSupport.JavaObjectSupportConnection;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.gui.javaObjectSupport.FindWindowThread;
import ktm.lordui.gui.javaObjectSupport.WindowFrameDialog;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldVariableName;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

public class FindJavaObjectElementPanel extends JPanel implements ActionListener, ListSelectionListener, DocumentListener, WindowFrameDialog.WindowClickListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Collection 0 of this element holds the child-index path; every pick rewrites it and the cut
	 * button trims it.
	 */
	private FindJavaObjectElement de;
	private JList<String> componentList;
	private JavaObjectTraceModel model;
	private JButton changeObject, connectToWindow, disconnectButton, cutObjectsBelow;
	private JButton changeObjectTimer;
	private JTextField timerLength;
	private FindWindowThread findThread;
	private Thread timerThread;
	private MainPanel panel;
	private JavaObjectSupportConnection connection;
	/**
	 * Component currently painted red; prevColor and prevOpaque keep its original look so it can
	 * be restored later.
	 */
	private Component highlighetObject;
	private Color prevColor;
	private Boolean prevOpaque;
	// 10 = pick a component, 11 = reconnect to a window using the stored path
	private int windowSearchMode;

	
	/**
	 * With no connection the list shows "Window" followed by one row per stored index, so the
	 * stored path [2,0] gives "Window", "2", "0". With a connection it shows one row per traced
	 * component, labelled with its canonical class name and, after row 0, with the index used to
	 * reach it.
	 */
	private class JavaObjectTraceModel implements ListModel<String>{
		
		private List<ListDataListener> listDataListeners;
		
		public JavaObjectTraceModel(){
		    listDataListeners = new ArrayList<ListDataListener>();
		}
		
		private void refreshedModel(){
			// CONTENTS_CHANGED is fired over the whole range because the model has no fixed
			// contents and is recomputed on each read; Math.max keeps the upper bound at 0 when
			// the trace is empty.
			ListDataEvent lde = new ListDataEvent(componentList, ListDataEvent.CONTENTS_CHANGED, 0, Math.max(0, getSize() - 1));
			for(int i = 0; i < listDataListeners.size(); i++){
				ListDataListener ldl = listDataListeners.get(i);
				ldl.contentsChanged(lde);
			}
		}
		
		

		@Override
		public void addListDataListener(ListDataListener l) {
			listDataListeners.add(l);
		}

		@Override
		public void removeListDataListener(ListDataListener l) {
			listDataListeners.remove(l);
		}
		
		@Override
		public String getElementAt(int index) {
			String ret = "";
			if(connection == null){
				if(index == 0){
					ret = "Window";
				} else {
					ret = "" + de.getCollectionValue(0, index - 1);
				}
			} else {
				// Row i of the trace is taken to match stored index i-1, because row 0 is the
				// window itself.
				String className = connection.getComponentStackTrace().get(index).getClass().getCanonicalName();
				if(index == 0){
					ret = className;
				}else{
					ret = de.getCollectionValue(0, index - 1) + ": " + className;
				}
			}
			return ret;
		}
		

		@Override
		public int getSize() {
			if(connection == null){
				return de.getCollectionSize(0) + 1;
			} else {
				return connection.getComponentStackTrace().size();
			}
		}		
	}
	
	
	/**
	 * Builds three parts in a vertical box: the input fields bound to the element, the bordered
	 * list with its cut button, and two button rows, one for picking, connecting and disconnecting
	 * and one for the timed pick.
	 */
	public FindJavaObjectElementPanel(FindJavaObjectElement de, MainPanel panel, JPanel dePanelOwner) {
		this.de = de;
		this.panel = panel;
		this.findThread = null;
		this.connection = null;
		
		JPanel p;
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		add(ValueInputFieldVariableName.create(de, 0, 2, panel, 0, LangSupportEditor.variableName(), dePanelOwner));
		add(ValueInputFieldByFieldID.create(
				new ObjectTypeEnum[] {ObjectTypeEnum.Expression}, de, 1, panel, 0, LangSupportEditor.JavaContainerToSearchObjectOn(), dePanelOwner));

		
		p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		p.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.JavaObjectList()));
		add(p);
		componentList = new JList<String>(model = new JavaObjectTraceModel());
		componentList.addListSelectionListener(this);
		p.add(componentList);
		p.add(cutObjectsBelow = new JButton(LangSupportEditor.cutObjectsBelowSelected()));
		cutObjectsBelow.addActionListener(this);


		
		add(p = new JPanel());
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		p.setOpaque(true);
		
		p.add(changeObject = new JButton(LangSupportEditor.chooseOtherJavaObject()));
		changeObject.setBorder(BorderFactory.createRaisedBevelBorder());
		changeObject.addActionListener(this);
		
		p.add(connectToWindow = new JButton(LangSupportEditor.connectToWindow()));
		connectToWindow.setBorder(BorderFactory.createRaisedBevelBorder());
		connectToWindow.addActionListener(this);
		
		p.add(disconnectButton = new JButton(LangSupportEditor.DISCONNECT()));
		disconnectButton.setBorder(BorderFactory.createRaisedBevelBorder());
		disconnectButton.addActionListener(this);
		

		
		
		add(p = new JPanel());
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		
		p.add(changeObjectTimer = new JButton(LangSupportEditor.chooseOtherJavaObjectWithTimer()));
		changeObjectTimer.setBorder(BorderFactory.createRaisedBevelBorder());
		changeObjectTimer.addActionListener(this);
		
		// The delay defaults to 5 seconds, and the document listener re-runs setEnables on each
		// edit so the timer button follows the text.
		p.add(timerLength = new JTextField("5", 5));
		timerLength.setMaximumSize(new Dimension(timerLength.getPreferredSize().width, timerLength.getPreferredSize().height));
		timerLength.getDocument().addDocumentListener(this);
		
		p.add(new JLabel(LangSupportEditor.SECONDS()));
		
		// Called last because setEnables reads every button, the list and the text field.
		setEnables();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The picking buttons toggle: a second press while a search is running stops it, and a
		// lowered bevel marks the button whose search is active.
		if(e.getSource() == changeObject){
			if(findThread == null){
				windowSearchMode = 10;
				findThread = new FindWindowThread(windowSearchMode, this, null);
				findThread.start();
				changeObject.setBorder(BorderFactory.createLoweredBevelBorder());
			} else {
				stopChoosingObject();
			}
			
			setEnables();
		} else if(e.getSource() == connectToWindow){
			if(findThread == null){
				windowSearchMode = 11;
				findThread = new FindWindowThread(windowSearchMode, this, null);
				findThread.start();
				connectToWindow.setBorder(BorderFactory.createLoweredBevelBorder());
			} else {
				stopChoosingObject();
			}
			
			setEnables();
		} else if(e.getSource() == disconnectButton){
			disconnect();
		} else if(e.getSource() == changeObjectTimer){
			if(timerThread == null){
				changeObjectTimer.setBorder(BorderFactory.createLoweredBevelBorder());
				// Sleeps the given number of seconds, then looks up the component under the
				// pointer on the event thread, because Swing components must be read there; an
				// interrupt during the sleep ends the thread without picking anything.
				timerThread = new Thread("Window Timer"){
					@Override
					public void run() {
						// setEnables only enables this button when the text parses to a positive
						// number.
						int time = Integer.parseInt(timerLength.getText());
						try {
							sleep(time * 1000);
							
							SwingUtilities.invokeLater(new Runnable() {
								
								@Override
								public void run() {
									Point pos = MouseInfo.getPointerInfo().getLocation();
									List<Component> componantTrace = new ArrayList<Component>();
									Window[] win = Window.getWindows();
									for(int i = 0; i < win.length; i++){
										if(win[i].isVisible() && 
												pos.x >= win[i].getX() && pos.y >= win[i].getY() && 
												pos.x < win[i].getX() + win[i].getWidth() && 
												pos.y < win[i].getY() + win[i].getHeight()){
											
											// The pointer position is turned into window-relative
											// coordinates before the component chain under it is
											// collected.
											FindWindowThread.getComponents(componantTrace, win[i], pos.x - win[i].getX(), pos.y - win[i].getY());
											
											// Setting i to the length ends the loop, so only the
											// first visible window that contains the pointer is
											// used.
											i = win.length;
										}
									}
									if(!componantTrace.isEmpty()){
										selectedComponent(componantTrace);
									}
								}
							});
							
							
							
						} catch (InterruptedException e) {
						}
					};
				};
				timerThread.start();
			} else {
				// A second press cancels the wait by interrupting the sleeping thread.
				changeObjectTimer.setBorder(BorderFactory.createRaisedBevelBorder());
				timerThread.interrupt();
				timerThread = null;
			}
			 
			setEnables();
		} else if(e.getSource() == cutObjectsBelow){
			  // List row i matches stored index i-1, so deleting stored indexes from the selected
			  // row onward keeps the selected component and drops those below it. Example: with
			  // the path [3,1,4], selecting row 2 ("1") removes index 2 and leaves [3,1]. Indexes
			  // are removed from the top down so the lower positions stay valid.
			  int firstToRemove = componentList.getSelectedIndex();
			  if(connection != null) connection.removeObjectsBelow(firstToRemove);
			  
			  for(int i = de.getCollectionSize(0) - 1; i >= firstToRemove; i--){
				  de.removeCollectionValue(0, i);
			  }
			  model.refreshedModel();
		} else {
			throw new RuntimeException("" + e.getSource());
		}
	}
	
	/**
	 * changeObject stays enabled during its own mode 10 search so it can cancel it.
	 * connectToWindow needs a non-empty stored path or a mode 11 search already running. Text that
	 * cannot be parsed leaves val at -1 and disables the timer button.
	 */
	private void setEnables() {
		disconnectButton.setEnabled(connection != null);
		changeObject.setEnabled(timerThread == null && (findThread == null || findThread.getMode() == 10));
		connectToWindow.setEnabled((findThread == null && de.getCollectionSize(0) > 0) || (findThread != null && findThread.getMode() == 11));
		
		int val = -1;
		try{
			val = Integer.parseInt(timerLength.getText());
		}catch(Exception e){}
		changeObjectTimer.setEnabled(findThread == null && val > 0);

		cutObjectsBelow.setEnabled(componentList.getSelectedIndex() >= 0 && model.getSize() > 0);

	}

	/**
	 * Resets all three picking buttons to raised and clears both thread references, whichever way
	 * the search was started.
	 */
	private void stopChoosingObject(){
		if(findThread != null){
			findThread.stopMe();
		}
		changeObject.setBorder(BorderFactory.createRaisedBevelBorder());
		connectToWindow.setBorder(BorderFactory.createRaisedBevelBorder());
		changeObjectTimer.setBorder(BorderFactory.createRaisedBevelBorder());
		findThread = null;
		timerThread = null;
		model.refreshedModel();
	}
	
	/**
	 * Element 0 of l must be the Window and each later element a direct child of the one before
	 * it. Every adjacent pair becomes one stored index: window → content pane at position 0 →
	 * button at position 2 is stored as [0,2].
	 */
	public void selectedComponent(List<Component> l){
		de.clearCollection(0);
		for(int i = 0; i < l.size() - 1; i++){
			de.setValue(0, i, getComponentIndex((Container) l.get(i), l.get(i + 1)));
		}
		
		connection = panel.getJavaObjectSupportConnections().windowConnected(this, (Window) l.get(0), l);
		
		
		stopChoosingObject();
		setEnables();
	}
	
	
	/**
	 * Matches by identity among the direct children only, and gives -1 when comp is not one of
	 * them.
	 */
	private int getComponentIndex(Container cont, Component comp) {
		for(int i = 0; i < cont.getComponentCount(); i++){
			if(cont.getComponent(i) == comp){
				return i;
			}
		}
		return -1;
	}


	/**
	 * The old highlight is restored before a new one is painted, so at most one component is red
	 * at a time.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if(e.getSource() == componentList){
			if(highlighetObject != null){
				if(highlighetObject instanceof JComponent && prevOpaque != null){
					((JComponent)highlighetObject).setOpaque(prevOpaque);
				}
				highlighetObject.setBackground(prevColor);
			}
			if(connection != null && componentList.getSelectedValuesList().size() > 0){
				// The selected row index is used directly on the connection trace, which is the
				// same indexing the model uses for display.
				highlighetObject = (Component) connection.getComponentStackTrace().get(componentList.getSelectedIndex());
				prevColor = highlighetObject.getBackground();
				// prevOpaque is null for components that are not JComponents, so the restore steps
				// skip the opacity call for them.
				if(highlighetObject instanceof JComponent){
					prevOpaque = ((JComponent)highlighetObject).isOpaque();
				}else{
					prevOpaque = null;
				}
				highlighetObject.setBackground(Color.red);
				if(highlighetObject instanceof JComponent){
					((JComponent)highlighetObject).setOpaque(true);
				}
			} else {
				highlighetObject = null;
			}
			
			setEnables();
		} else {
			throw new RuntimeException("" + e);
		}
	}


	@Override	
	public void windowClicked(WindowFrameDialog windowCover, int x, int y) {
		// The mode set by the button that started the search decides how the click is read: as a
		// full component chain at x,y, or as a choice of window only.
		if(windowSearchMode == 10){
			List<Component> l = FindWindowThread.getComponentStackTrace(windowCover.getTargetWindow(), x, y);
			selectedComponent(l);
		} else if(windowSearchMode == 11){
			selectedWindow(windowCover.getTargetWindow());
		} else throw new RuntimeException("" + windowSearchMode);
		
	}
		
	/**
	 * Hiding the panel drops the connection, so no highlight stays on the watched window.
	 */
	public void panelHidden() {
		disconnect();
	}


	public FindJavaObjectElement getDataElement() {
		return de;
	}


	/**
	 * Restores the highlighted component, unregisters this panel from the shared connections and
	 * clears connection, so the model goes back to showing the stored path.
	 */
	public void disconnect() {
		if(timerThread != null) timerThread.interrupt();
		if(highlighetObject != null){
			highlighetObject.setBackground(prevColor);
			if(highlighetObject instanceof JComponent && prevOpaque != null){
				((JComponent)highlighetObject).setOpaque(prevOpaque);
			}
			highlighetObject = null;
		}
		panel.getJavaObjectSupportConnections().disconnect(this);
		connection = null;
		setEnables();
		model.refreshedModel();
	}


	/**
	 * Follows the stored indexes from target one child at a time; for [0,2] it takes the window's
	 * child 0 and then that child's child 2.
	 */
	public void selectedWindow(Window target) {
		List<Component> stackTrace = new ArrayList<Component>();
		stackTrace.add(target);
		
		for(int i = 0; i < de.getCollectionSize(0); i++){
			int childNo = (Integer) de.getCollectionValue(0, i);
			Component prevComp = stackTrace.get(i);
			if(!(prevComp instanceof Container)){
				// A non-container or an out-of-range index ends the replay here, before any
				// connection is made or the search state is reset.
				return;
			}
			Container parent = (Container) prevComp;
			if(parent.getComponentCount() <= childNo){
				return;
			}
			Component c = parent.getComponent(childNo);
			stackTrace.add(c);
		}
		
		connection = panel.getJavaObjectSupportConnections().windowConnected(this, target, stackTrace);
		connectToWindow.setBorder(BorderFactory.createRaisedBevelBorder());
		stopChoosingObject();
		setEnables();
		
	}
	
	public MainPanel getMainPanel(){
		return panel;
	}
	
	/**
	 * Walks up the parent chain to the enclosing Window and gives null when the panel is not
	 * inside one.
	 */
	public Window getWindow(){
		Container c;
		for(c = this.getParent(); c != null && !(c instanceof Window); c = c.getParent());
		return (Window) c;
	}

	/**
	 * Each of the three document callbacks re-runs setEnables so the timer button tracks the text
	 * in the delay field.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		setEnables();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		setEnables();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		setEnables();
	}
}
