/*
 * Lets the user pick a UI component in a remote Java application, shows its properties and its
 * captured stack trace, and turns the checked properties into a lookup formula. The select button
 * either asks the server right away (inspectNow, then run on a worker thread) or, when the timer
 * panel is open, counts down on an InspectionDelayTimer thread before reading the pointed object.
 * Both paths end in setInspectDataUnderSwing, which rebuilds the property rows and records the
 * clicked window and its title. applyFilters then sends the checked rows' conditions to the server
 * from another thread; on a List reply it fills in the formula field, fieldToFill when present,
 * and the found-count label. panelState is shared between the Swing thread and the workers so that
 * closingDialog and the countdown can stop a pending inspection.
 */
package modules.ktm.autoclicker.remoteJava.ui.inspectPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ktm.lordui.DataRunnable;
import ktm.lordui.Logging;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.ImageOrIcon;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldByFieldID;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.lang.LangSupportEditor;

import modules.ktm.autoclicker.remoteJava.RemoteJavaModule;
import modules.ktm.autoclicker.remoteJava.client.LorduiRMIClient;
import modules.ktm.autoclicker.remoteJava.communication.data.Pointer;
import modules.ktm.autoclicker.remoteJava.communication.data.RMIInspectMessage;
import modules.ktm.autoclicker.remoteJava.communication.data.RMIStackTraceElement;
import modules.ktm.autoclicker.remoteJava.communication.data.SearchObjectCondition;

public class InspectPanel extends JPanel implements ActionListener, Runnable
{
	private static final long serialVersionUID = -93027000284258587L;
	
	/**
	 * Values for panelState: idle, waiting for the user to click a remote object, or counting down
	 * before reading the pointed object.
	 */
	private static final int STATE_WAITING=1, STATE_CHOOSING_OBJECT_TO_INSPECT=2, STATE_DELAYING_INSPECT=3;
	
	/**
	 * Atomic because worker threads read it while the Swing thread sets it.
	 */
	private AtomicInteger panelState=new AtomicInteger(STATE_WAITING);
	private JButton doInspect;
	private JButton buttonApply;
	private JLabel uniqueInformation;

	private JPanel operationToolbar;
	private JPanel operationToolbarButtonsPanel;
	private JButton timerSwitch;
	private JTextField timerDelaySeconds;
	private JProgressBar timerDelayProgress;
	private JPanel operationToolbarTimerPanel;
	
	private MainPanel mainPanel;
	private RemoteJavaModule module;
	private JPanel propertiesOwner;
	private JPanel propertiesPanel;
	private JPanel stackTrace;
	private JList<RMIStackTraceElement> stackTraceList;	
	private DefaultListModel<RMIStackTraceElement> stackTraceListModel;
	private Pointer window;
	private JPanel phrasePanel;
	private JTextField selectionPhrase;
	private JButton copyToClipboard;
	/**
	 * May be null. In that case Apply is labelled as calculating the formula and the result shows
	 * only in this panel.
	 */
	private ValueInputFieldByFieldID fieldToFill;
	/**
	 * One row per property pair, in server order. The condition list and the formula text are both
	 * built by walking this list, so they keep the same order.
	 */
	private List<InspectPanelRow> rowValues;
	private String clickedWindowTitle;

	public InspectPanel(MainPanel mainPanel, RemoteJavaModule module, ValueInputFieldByFieldID fieldToFill, JPanel southOKCancelPanel)
	{
		super(new BorderLayout());

		this.mainPanel=mainPanel;
		this.module=module;
		this.fieldToFill=fieldToFill;
		
		clickedWindowTitle=null;

		rowValues=new ArrayList<InspectPanelRow>();
	
		// make tabs...
		JTabbedPane inspectTabs=new JTabbedPane();
		add(inspectTabs);

		// properties
		selectionPhrase=null;
		propertiesOwner=new JPanel(new BorderLayout());
		
		
		
		propertiesPanel=new JPanel();
		propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
		propertiesOwner.add(new JScrollPane(propertiesPanel));
		inspectTabs.addTab(LangSupportEditor.PROPERTIES(), propertiesOwner);
		
		// stack trace
		stackTrace=new JPanel();
		stackTrace.setLayout(new BorderLayout());
		inspectTabs.add(LangSupportEditor.stackTrace(),new JScrollPane(stackTrace));
		stackTraceListModel=new DefaultListModel<RMIStackTraceElement>();
		stackTraceList=new JList<RMIStackTraceElement>(stackTraceListModel);
		stackTrace.add(stackTraceList);
		
		// toolbar
		operationToolbarButtonsPanel=new JPanel(new BorderLayout());
		add(operationToolbarButtonsPanel, BorderLayout.SOUTH);
		// A passed-in OK/Cancel panel becomes the toolbar itself, so the buttons added below share
		// a row with OK and Cancel.
		if(southOKCancelPanel==null) operationToolbar=new JPanel();
		else operationToolbar=southOKCancelPanel;
		operationToolbarButtonsPanel.add(operationToolbar, BorderLayout.CENTER);
		
		
		
		if(fieldToFill!=null)
		{	buttonApply=new JButton(LangSupportEditor.APPLY());
			buttonApply.setToolTipText(LangSupportEditor.fillInUsingAboveSettings());
		}
		else 
		{	buttonApply=new JButton(LangSupportEditor.calculateFormula());
			buttonApply.setToolTipText(LangSupportEditor.calculateFormulaLong());
			
		}
		buttonApply.setEnabled(false);
		buttonApply.addActionListener(this);
		// Each add uses index 0, so the final left-to-right order is p, buttonApply,
		// uniqueInformation, then anything already in the toolbar.
		operationToolbar.add(uniqueInformation=new JLabel(""),0);
		operationToolbar.add(buttonApply,0);
	
		JPanel p=new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		operationToolbar.add(p, 0);
	
		
		
		// If the image cannot be read, the exception is printed and the timer button is not
		// created.
		try 
		{	ImageOrIcon timerIcon=new ImageOrIcon(ImageIO.read(LorduiRMIClient.class.getResource("/modules/ktm/autoclicker/remoteJava/ui/timer.png")));
			timerSwitch=new JButton(timerIcon.getIcon());
			timerSwitch.setBorder(BorderFactory.createBevelBorder(0));
			timerSwitch.setToolTipText(LangSupportEditor.useTimerToSelectRemoteObject());
			timerSwitch.addActionListener(this);
			p.add(timerSwitch);
		} 
		catch (IOException e1)
		{	e1.printStackTrace();
		}
		
		doInspect=new JButton(LangSupportEditor.selectRemoteObject());
		doInspect.setToolTipText(LangSupportEditor.selectRemoteObjectTooltip());
		doInspect.addActionListener(this);
		p.add(doInspect);
		
		
	}

	/**
	 * Runs on the "RMI_Inspect_Request" thread started by inspectNow. Only a non-null reply is
	 * passed on to the Swing thread.
	 */
	@Override
	public void run()
	{	RMIInspectMessage inspectProperties=module.getServer().inspectObjects();
		if(inspectProperties!=null)
		{	SwingUtilities.invokeLater(new Runnable() 
				{
					@Override
					public void run()
					{	setInspectDataUnderSwing(inspectProperties);
					}
				});
		}
	}

	/**
	 * Must run on the Swing thread. The state is reset and the buttons re-enabled before the null
	 * check, so a null reply from the countdown path still unlocks the controls.
	 */
	private void setInspectDataUnderSwing(RMIInspectMessage inspectProperties)
	{	panelState.set(STATE_WAITING);
		buttonApply.setEnabled(true);
		timerSwitch.setEnabled(true);

		if(inspectProperties==null) return;

		clickedWindowTitle=inspectProperties.getWindowTitle();
		// Drops the formula bar from the previous selection; the next successful check creates it
		// again.
		if(selectionPhrase!=null) { propertiesOwner.remove(phrasePanel); selectionPhrase=null; }


		List<Object> componentProperties=inspectProperties.getObjectProperties();
		
		propertiesPanel.removeAll();

		rowValues.clear();
		// Properties arrive as a flat name/value list. For example, [name, "ok", enabled, true]
		// gives two rows: index i holds the name string and i+1 holds its value.
		for(int i=0;i<componentProperties.size();i+=2)
		{
			InspectPanelRow row=new InspectPanelRow( (String) componentProperties.get(i), componentProperties.get(i+1), mainPanel, true);
			rowValues.add(row);
			propertiesPanel.add(row);
		}
		
		stackTraceListModel.clear();
		ArrayList<RMIStackTraceElement> stackTrace=inspectProperties.getPath();
		for(int i=0;i<stackTrace.size();i++)
		{	stackTraceListModel.addElement(stackTrace.get(i));
		}
		
		// The clicked window pointer is the search root passed to getAllSubcomponents.
		window=inspectProperties.getWindowClicked();
		
		if(uniqueInformation!=null) uniqueInformation.setText("");
		propertiesOwner.revalidate();
		propertiesOwner.repaint();
		
	}


	/**
	 * Returns at once; the check and the resulting UI updates happen later.
	 */
	public void applyFilters(boolean warnIfNonOneFound, Component warningOwner)
	{	new Thread(new UniqueChecker(warnIfNonOneFound,warningOwner), "RMI_checking_uniqueness").start();
	}
	
	
	private class UniqueChecker implements Runnable
	{	private boolean warnIfNonOneFound;
		private Component warningOwner;
		
		public UniqueChecker(boolean warnIfNonOneFound, Component warningOwner)
		{	this.warnIfNonOneFound=warnIfNonOneFound;
			this.warningOwner=warningOwner;
		}
		@Override
		public void run()
		{	
			// Conditions are read from rowValues on the worker thread, before the server call.
			List<SearchObjectCondition> conditions=gatherSelectedSearchObjectConditions();
			try
			{	Object result=module.getServer().getAllSubcomponents(window, conditions, true);
				// Only a List reply updates the UI. Any other reply changes nothing, and a
				// RemoteException is only logged.
				if(result instanceof List)
				{	SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{	
							// The phrase bar is created on the first successful check after an
							// inspection and reused until the next inspection removes it.
							if(selectionPhrase==null)
							{	phrasePanel=new JPanel(new BorderLayout());
								propertiesOwner.add(phrasePanel, BorderLayout.SOUTH);
								phrasePanel.add(selectionPhrase=new JTextField());
								selectionPhrase.setMaximumSize(new Dimension(Integer.MAX_VALUE, selectionPhrase.getMaximumSize().height));
								copyToClipboard=new JButton(StyleManagerLordUIGreen.getDataElementIcon(DataElementType.StoreValueToClipboard).getIcon());
								copyToClipboard.setBorder(BorderFactory.createBevelBorder(0));
								copyToClipboard.setToolTipText(LangSupportEditor.copyFormulaToClipboard());
								copyToClipboard.addActionListener(InspectPanel.this);
								phrasePanel.add(copyToClipboard, BorderLayout.EAST);
							}
							// Example: window title Main with two checked rows gives
							// getRemoteWindowByTitle(null, "Main").getRemoteObjectByFunctions([c1,
							// c2]).
							String filterFormula="getRemoteWindowByTitle(null, \""+clickedWindowTitle+"\")"+buildFilterFormulaForConditions();
							if(fieldToFill!=null) fieldToFill.setTextFieldText(filterFormula, true);
							
							selectionPhrase.setText(filterFormula);
							
							uniqueInformation.setText(LangSupportEditor.objectsFound(((List<Object>)result).size()));
							// Warns only when asked, as on the dialog's OK path, and only when 0
							// or 2 or more objects matched.
							if((warnIfNonOneFound)&&(((List<Object>)result).size()!=1))
								JOptionPane.showConfirmDialog(warningOwner, LangSupportEditor.multipleObjectsFoundWarning(((List<Object>)result).size()), LangSupportEditor.warning(), JOptionPane.DEFAULT_OPTION);
							propertiesOwner.revalidate();
							propertiesOwner.repaint();
								
						}
					});
				}
			}
			catch (RemoteException e)
			{	Logging.error(e);
			}
		}
	}
	
	/**
	 * Runs on the Swing thread. It disables Apply and the timer until setInspectDataUnderSwing
	 * re-enables them, and shows a prompt in place of the properties.
	 */
	private void inspectNow()
	{	
		buttonApply.setEnabled(false);
		timerSwitch.setEnabled(false);

		panelState.set(STATE_CHOOSING_OBJECT_TO_INSPECT);

		propertiesPanel.removeAll();
		JPanel p=new JPanel();
		p.add(new JLabel(LangSupportEditor.selectUIObject()));
		propertiesPanel.add(p);

		
		
		new Thread(this, "RMI_Inspect_Request").start();

		propertiesPanel.revalidate();
		propertiesPanel.repaint();

	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{	if(e.getSource()==doInspect)
		{
			// With no timer panel open, the inspection starts immediately; otherwise it is delayed
			// by the entered number of seconds.
			if(operationToolbarTimerPanel==null)
				inspectNow();
			else
			{
				// perform inspect in a few seconds
				panelState.set(STATE_DELAYING_INSPECT);

				// replace content of the timer panel with a progress bar
				operationToolbarTimerPanel.removeAll();
					
				// Empty or non-numeric text leaves the delay at 0.
				int delayLenth=0;
				try {	delayLenth=Integer.parseInt(timerDelaySeconds.getText()); } catch (Throwable er){}
				
				operationToolbarTimerPanel.add(timerDelayProgress=new JProgressBar());
				timerDelayProgress.setMaximum(delayLenth);
				timerDelayProgress.setStringPainted(true);
				
				// The timer thread parses the delay text again itself, so both values come from
				// the same field.
				new Thread(new InspectionDelayTimer(), "InspectDelay").start(); 
			}
		}
		else if (e.getSource()==timerSwitch)
		{
			// The timer button toggles the delay panel: the first click adds it with a seconds
			// field, the next click removes it.
			if(operationToolbarTimerPanel==null)
			{
				timerSwitch.setBorder(BorderFactory.createBevelBorder(1));
				operationToolbarTimerPanel=new JPanel();
				operationToolbarButtonsPanel.add(operationToolbarTimerPanel, BorderLayout.NORTH);
				operationToolbarTimerPanel.add(new JLabel("Delay in seconds: "));
				operationToolbarTimerPanel.add(timerDelaySeconds=new JTextField(10));
			}
			else
			{
				timerSwitch.setBorder(BorderFactory.createBevelBorder(0));
				operationToolbarButtonsPanel.remove(operationToolbarTimerPanel);
				operationToolbarTimerPanel=null;
			}
			revalidate();
			repaint();
		}
		else if(e.getSource()==buttonApply)
			applyFilters(false,null);
		else if (e.getSource()==copyToClipboard)
		{
			// storing formula in clipboard
			StringSelection stringSelection = new StringSelection(selectionPhrase.getText());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
			
			JOptionPane.showConfirmDialog(this, LangSupportEditor.FormulaStoredInClipboard(), LangSupportEditor.FormulaStored(), JOptionPane.DEFAULT_OPTION);
		}
		else
			throw new RuntimeException();
	}
	
	private class InspectionDelayTimer implements Runnable
	{	
		@Override
		public void run()
		{	
			int inspectionDelay=0;
			try {	inspectionDelay=Integer.parseInt(timerDelaySeconds.getText()); } catch (Throwable er){}
			
			// Trace for a delay of 3: i=-1 runs without sleeping and shows 0 with 3 seconds left;
			// i=0 shows 1 with 2 left; i=1 shows 2 with 1 left; at i=2, val>=max-1, so the panel
			// is removed and the loop ends before the query. A delay of 0 runs only i=-1, which
			// removes the panel at once.
			for(int i=-1;i<inspectionDelay;i++)
			{ 	if(i>-1)
				{   try
					{ 	Thread.sleep(1000);
					}
					catch (InterruptedException e)
					{	return;
					}
				}
				
				final int secondsPassed=i;
				final int max=inspectionDelay; 
				// The state is sampled before posting to the Swing thread. If closingDialog has
				// reset it, the panel is removed and the thread returns without querying the
				// server.
				final boolean breakDelay=(panelState.get()!=STATE_DELAYING_INSPECT); 
				
				try {
					// invokeAndWait keeps each Swing update in step with the count. DataRunnable
					// carries the values as an Object array, which the casts unbox.
					SwingUtilities.invokeAndWait(new DataRunnable(new Object[]{secondsPassed, max, breakDelay})
					{
						@Override
						public void run()
						{	int val=(int)getData()[0];
							int max=(int)getData()[1];
							if((val>=max-1)||((boolean)getData()[2]))
							{	// remove timer panel
								timerSwitch.setBorder(BorderFactory.createBevelBorder(0));
								operationToolbarButtonsPanel.remove(operationToolbarTimerPanel);
								operationToolbarTimerPanel=null;
								buttonApply.setEnabled(false);
								timerSwitch.setEnabled(false);
							}
							else
							{	timerDelayProgress.setValue(val+1);
								timerDelayProgress.setString(LangSupportEditor.inspectionInSeconds(max-val-1));
							}
							operationToolbarButtonsPanel.invalidate();
							operationToolbarButtonsPanel.repaint();
						}});
				} 
				catch (InvocationTargetException | InterruptedException e)
				{	Logging.error(e);
				}
				
				if(breakDelay) return;
			}
			
			// After the countdown, reads the object under the pointer directly. The reply, even
			// null, goes to setInspectDataUnderSwing, which re-enables the buttons.
			RMIInspectMessage response=module.getServer().getPointedObjectProperties();
						
			SwingUtilities.invokeLater (new DataRunnable(new Object[]{response})
				{
					@Override
					public void run()
					{	setInspectDataUnderSwing((RMIInspectMessage)getData()[0]);
					}});
		}
	}
	
	/**
	 * Cancels a pending inspection. During a countdown, resetting the state makes the timer thread
	 * stop on its next tick. While waiting for a click, it asks the server to break the request.
	 */
	public void closingDialog()
	{	if(panelState.get()==STATE_DELAYING_INSPECT)
		{	// we are waiting for however many seconds
			panelState.set(STATE_WAITING);
		}
		else if (panelState.get()==STATE_CHOOSING_OBJECT_TO_INSPECT)
		{	// we are waiting for user to click on remote object
			module.getServer().breakInspectingRequest();
		}
	}
		
	private List<SearchObjectCondition> gatherSelectedSearchObjectConditions()
	{
		List<SearchObjectCondition> conditions=new LinkedList<SearchObjectCondition>();
		for(int i=0;i<rowValues.size();i++)
			if(rowValues.get(i).isChecked())
			{	SearchObjectCondition condition=rowValues.get(i).createCondition();
				conditions.add(condition);
			}
		return conditions;
	}

	/**
	 * Conditions are joined with ", " and no leading separator, using the constants from the main
	 * panel's data to render each row.
	 */
	private String buildFilterFormulaForConditions()
	{
		String conditions="";
		for(int i=0;i<rowValues.size();i++)
			if(rowValues.get(i).isChecked())
			{	
				String condition=(conditions.equals("")?"":", ")+rowValues.get(i).createStringCondition(mainPanel.getData().getConstants());
				conditions+=condition;
			}
		return ".getRemoteObjectByFunctions(["+conditions+"])";
	}

	
}
