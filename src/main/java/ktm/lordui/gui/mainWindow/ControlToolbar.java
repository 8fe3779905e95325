/*
 * Builds the main window's toolbar and wires each button to an action on the shared MainPanel,
 * which supplies the data, frame and UI settings. The fixed buttons come first, then buttons
 * contributed by GUI modules, then the screen capture and point picking tools. The check-update
 * button is not placed directly: addOrRemoveUpdateButton inserts it at the front or removes it,
 * depending on the settings. Stop all, pause all and check update share this class's
 * actionPerformed, which dispatches on the event source; the other buttons use their own anonymous
 * listeners.
 */
package ktm.lordui.gui.mainWindow;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.ConstantsTree;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.gui.ChooseImage;
import ktm.lordui.gui.RecordPanel2;
import ktm.lordui.gui.constants.ConstantsListPanel;
import ktm.lordui.gui.dataElementUsage.DebugPanel;
import ktm.lordui.gui.module.ModuleManager;
import ktm.lordui.gui.module.abstracts.ModuleGUIDefinition;
import ktm.lordui.gui.style.LordUIGreenLookAndFeel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.ToolbarButton;
import ktm.lordui.gui.style.components.TransparentSeparator;
import ktm.lordui.gui.transparentView.SelectPointView;
import ktm.lordui.gui.transparentView.SelectPointsPanel;
import ktm.lordui.lang.LangSupportEditor;

public class ControlToolbar extends JToolBar implements ActionListener{
	private static final long serialVersionUID = 1L;
	private MainPanel mainPanel;
	private ToolbarButton record, debug, stopAll, pauseAll;
	private JButton constants, checkUpdate;
	/**
	 * Kept so that a second click on the constants button refocuses the dialog that is already
	 * open instead of opening another one.
	 */
	private ConstantsListPanel lastConstantsPanel;
	
	public ControlToolbar(final MainPanel controlPanel){
		this.mainPanel=controlPanel;
		setFloatable(false);
		lastConstantsPanel=null;
			// Any exception, such as a failed icon lookup, is printed and ends construction at
			// that point, leaving only the buttons already added.
			try{
				this.add(record=new ToolbarButton(StyleManagerLordUIGreen.getRecord().getIcon()));
				record.setToolTipText(LangSupportEditor.recordTooltip());
				record.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						RecordPanel2.showMe(controlPanel, false);
					}
				});
				// Each button starts unselected, so it gets the raised bevel border.
				selectButton(record,false);

				this.add(debug=new ToolbarButton(StyleManagerLordUIGreen.getDebug().getImage(), false));
				debug.setOpaque(false);
				debug.setToolTipText(LangSupportEditor.debug());
				debug.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						new DebugPanel(controlPanel.getFrame(), controlPanel).doShow();
					}
				});
				selectButton(debug,false);

				this.add(stopAll=new ToolbarButton(StyleManagerLordUIGreen.getSmallStopAll()));
				stopAll.setToolTipText(LangSupportEditor.stopAllTooltip());
				stopAll.addActionListener(this);
				selectButton(stopAll,false);

				this.add(pauseAll=new ToolbarButton(StyleManagerLordUIGreen.getSmallPauseAll()));
				pauseAll.setToolTipText(LangSupportEditor.pauseTooltip());
				pauseAll.addActionListener(this);
				selectButton(pauseAll,false);
				
				this.add(new TransparentSeparator());

				this.add(Box.createHorizontalStrut(10));
				this.add(constants=new ToolbarButton(StyleManagerLordUIGreen.getGlobalVars().getIcon()));
				constants.setToolTipText(LangSupportEditor.globalVariables());
				constants.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// The existing dialog is refocused only if the panel, its dialog and the
						// dialog's visibility all check out; otherwise a new panel is shown and
						// remembered.
						if (lastConstantsPanel!=null && lastConstantsPanel.getDialog()!=null &&
								lastConstantsPanel.getDialog().isVisible())
							lastConstantsPanel.getDialog().requestFocus();
						else
							lastConstantsPanel=ConstantsListPanel.doShow(controlPanel.getFrame(), controlPanel);
					}
				});
				selectButton(constants,false);
								
				this.add(new TransparentSeparator());
				this.add(Box.createHorizontalStrut(10));
				
				// The cast assumes the module container is a ModuleManager. Modules implementing
				// ModuleGUIDefinition add their buttons in module order, and a null array is
				// skipped.
				ModuleManager modules=(ModuleManager)mainPanel.getData().getModules();
				for (int i=0;i<modules.getModulesCount();i++){
					if (modules.getModule(i) instanceof ModuleGUIDefinition){
						JButton[] button=((ModuleGUIDefinition) modules.getModule(i))
								.getMenuBarToolButtons();
						if (button==null) continue;
						for (int butNo=0;butNo<button.length;butNo++){
							this.add(button[butNo]);
							selectButton(button[butNo],false);
						}
					}
				}
				
				ToolbarButton b=new ToolbarButton(StyleManagerLordUIGreen.getArea().getIcon());
				b.setToolTipText(LangSupportEditor.selectImageOnScreen());
				add(b);
				b.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						ChooseImage.selectImageAndStore(controlPanel.getData());
					}
				});
				selectButton(b,false);
				
				add(b=new ToolbarButton(StyleManagerLordUIGreen.getSmallSelectPoint()));
				b.setToolTipText(LangSupportEditor.selectPointManually());
				b.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						 // A null result means no point was picked, so no constant is created.
						 Point p=SelectPointView.selectPoint(null);
						 if (p!=null){
							 ConstantsTree ct=controlPanel.getData().getConstants();
							 // Spaces in the localized type name become underscores, so a name
							 // like "My point" becomes "My_point"; getFreeVariableName then
							 // derives an unused constant name from it.
							 String baseName=ObjectType.Point.getLocalizedName().
									 replace(' ', '_');
							 String name=ct.getFreeVariableName(baseName);
							 controlPanel.getData().getConstants().
									 addConstant(new ClickerObject(ObjectTypeEnum.Point, p, name)); 
						 }
					}
				});
				selectButton(b,false);

				add(b=new ToolbarButton(StyleManagerLordUIGreen.getSelectPoints().getIcon()));
				b.setToolTipText(LangSupportEditor.selectPoints());
				b.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						 List<AbstractTreeElement> l=SelectPointsPanel.doShow(null);
						 // A null or empty selection adds nothing; otherwise the whole list is
						 // stored as one Array constant based on the name "PointList".
						 if (l!=null && !l.isEmpty()){
							 ConstantsTree ct=controlPanel.getData().getConstants();
							 String name=ct.getFreeVariableName("PointList");
							 ct.addConstant(new ClickerObject(ObjectTypeEnum.Array, l, name));
						 }
					}
				});
				selectButton(b,false);
				
				checkUpdate=new ToolbarButton(StyleManagerLordUIGreen.checkUpdate().getIcon());
				checkUpdate.setToolTipText(LangSupportEditor.checkUpdateOnServer());
				checkUpdate.addActionListener(this);
				// False suppresses the up-to-date dialog while the toolbar is being built.
				addOrRemoveUpdateButton(false);
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * The selection state is shown only through the border: lowered bevel when selected, raised
	 * when not.
	 */
	private void selectButton(JButton b, boolean selected){
		b.setSelected(selected);
		if (selected)
			b.setBorder(BorderFactory.createLoweredBevelBorder());
		else
			b.setBorder(BorderFactory.createRaisedBevelBorder());			
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The look-and-feel class is compared exactly, so a subclass falls back to default
		// painting; the gradient image is stretched over the full toolbar size.
		if (UIManager.getLookAndFeel().getClass()==LordUIGreenLookAndFeel.class)
			g.drawImage(StyleManagerLordUIGreen.getToolbarBackgroundGradient(), 0, 0, getWidth(), getHeight(), null);
		else
			super.paintComponent(g);		
	}

	/**
	 * True shows the red pause icon and false restores the normal one.
	 */
	public void setPauseRed(boolean red){
		if (red) pauseAll.setIcon(StyleManagerLordUIGreen.getSmallPauseAllRed());
		else pauseAll.setIcon(StyleManagerLordUIGreen.getSmallPauseAll());
	}

	public void addOrRemoveUpdateButton(boolean showMsg){
		// The button is hidden when auto update is on, or when a server version is known and
		// ClickerVersion.olderThan reports true for it.
		if (mainPanel.getUISettings().isAutoUpdateOn() ||
				(mainPanel.getUISettings().getCurrentVersionOnServer()!=null &&
					AutoclickerData.ClickerVersion.olderThan(mainPanel.getUISettings()
							.getCurrentVersionOnServer())))
			remove(checkUpdate);
		else{
			// Index 0 puts the button first. If it is already present, Swing's add moves it rather
			// than adding a duplicate.
			add(checkUpdate,0);
			if (showMsg)
				JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.LorduiIsUpToDate());
		}
		// Revalidates the layout so that the added or removed button takes effect immediately.
		validate();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the three buttons that registered this toolbar as their listener reach this method;
		// any other source throws. For check update, the server is queried first so that the
		// button's visibility is then re-evaluated against the fresh result, with the message
		// enabled.
		if (e.getSource()==checkUpdate){
			mainPanel.checkUpdate(true);
			addOrRemoveUpdateButton(true);
		}else if (e.getSource()==pauseAll){
			mainPanel.getData().getPlayerManager().switchPauseAll();
		}else if (e.getSource()==stopAll){
			// Calls stopRunning with false on the shared player manager.
			mainPanel.getData().getPlayerManager().stopRunning(false);
		}else
			throw new RuntimeException("Unknown action for: "+e.getSource());
	}
	
}
