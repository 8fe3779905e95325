/*
 * Builds the main window's menu bar and routes its commands to the shared MainPanel, which
 * supplies the project data, UI settings and frame. Each menu is built by a create method called
 * from the constructor. Items registered with this class are dispatched by source identity in
 * actionPerformed, and other items use their own listeners. After the menus come a separator, an
 * optional pixel-colour label and optional cursor and key readouts, which the window feeds through
 * setMousePosition and setKeyboardAction. Static new, open and save actions can also be called by
 * other code that has a MainPanel.
 */
package ktm.lordui.gui.mainWindow;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import ktm.lordui.PixelColorChecker;
import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.gui.ChooseImage;
import ktm.lordui.gui.LicenseKeyPanel;
import ktm.lordui.gui.LicensePanel;
import ktm.lordui.gui.PluginsAndExtensions;
import ktm.lordui.gui.SplashScreen;
import ktm.lordui.gui.bugReport.BugReportPanel;
import ktm.lordui.gui.constants.ChooseImagePanel;
import ktm.lordui.gui.dataElementUsage.VariableUsagePanel;
import ktm.lordui.gui.mainWindow.downloadFromServer.DownloadPanel;
import ktm.lordui.gui.module.ModuleDownloadPanel;
import ktm.lordui.gui.palletEdit.PalletEditPanel;
import ktm.lordui.gui.properties.PropertiesPanel;
import ktm.lordui.gui.saveLui.SaveLuiPanel;
import ktm.lordui.gui.shortCuts.ShortcutsPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.TransparentSeparator;
import ktm.lordui.gui.transparentView.BasicTransparentWindow;
import ktm.lordui.imageOperations.ImageOperations;
import ktm.lordui.io.OpenByteBufferLordui;
import ktm.lordui.io.xml.ProjectXML_IO_Load;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.update.LorduiUpdateClient;

public class MainMenuBar extends JMenuBar implements ActionListener 
{
	private static final long serialVersionUID = 1L;
	private MainPanel mainPanel;
	
	private JMenu fileMenu;
	private JCheckBoxMenuItem enableShortcuts;
	private JCheckBoxMenuItem viewCodeMode, viewTreeMode, alwaysOnTop, updateAutoCheck, 
			checkInputDevices, showColor, saveSettingsToFile, dataElementPallet;
	private JMenuItem file_exit; 
	/**
	 * The last cursor position reported, a temporary origin that takes precedence when set, and an
	 * origin chosen from the position popup; (0,0) means unset for the two origins.
	 */
	private Point curMousePoint, zeroPoint, relativePoint;
	private JButton position;
	private JLabel keyboardKey;
	private JLabel color;
	private JMenuItem showLog;
	/**
	 * Holds the one running colour checker, or null; showColor stops the old one before starting
	 * or dropping it, so two never update the label at once.
	 */
	private PixelColorChecker colorChecker;
	private JMenu help;
	private JMenuItem bugReportItem, helpExtensionsItem, about, expressionHelp;
	/**
	 * Anchor that divides the menus from the status widgets; showColor inserts the colour label
	 * right after it.
	 */
	private TransparentSeparator menuSeparator;
	private JMenuItem downloadUpate, updateModules;
	
	/**
	 * Builds the menus in bar order (File, Edit, Options, View, Help), then the separator and the
	 * status widgets. The colour label and the cursor/key readouts are added only if the stored UI
	 * settings turn them on.
	 */
	public MainMenuBar(MainPanel mainPanelArg)
	{
		mainPanel=mainPanelArg;
		
		// The points are updated in place later, so they must exist before the first
		// setMousePosition call.
		curMousePoint=new Point(0,0);
		zeroPoint=new Point(0,0);
		relativePoint=new Point(0,0);
		
		createFileMenu();
		
		// Edit menu
		JMenu editMenu=new JMenu(LangSupportEditor.edit());
		add(editMenu);
			enableShortcuts=new JCheckBoxMenuItem(LangSupportEditor.shortcutsActive(), mainPanel.getData().getShortcuts().isActive());
			enableShortcuts.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					mainPanel.getData().getShortcuts().setActive(enableShortcuts.isSelected());
				}
			});
			editMenu.add(enableShortcuts);
			JMenuItem shortcuts=new JMenuItem(LangSupportEditor.shortcuts());
			editMenu.add(shortcuts);
			shortcuts.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					ShortcutsPanel.doShow(mainPanel.getFrame(), mainPanel.getData());
				}
			});
			JMenuItem showVariableCalls=new JMenuItem(LangSupportEditor.showVariableCalls());
			editMenu.add(showVariableCalls);
			showVariableCalls.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					// showInputDialog returns null when the user cancels, which ends the action.
					String name=JOptionPane.showInputDialog(mainPanel, LangSupportEditor.enterVariableName());
					if(name==null)
						return;
					new VariableUsagePanel(mainPanel.getFrame(), name, mainPanel).doShow();
				}
			});
			
		// OPTIONS
		createOptionsMenu();
		
		// VIEW
		createViewMenu();
		
		createHelpMenu();
		
		add(menuSeparator=new TransparentSeparator());
		
		position=new JButton();
		position.setToolTipText(LangSupportEditor.cursorPosTooltip());
		// The position button opens a popup that chooses the origin for the cursor readout:
		// absolute coordinates, or the top-left of an image found on screen.
		position.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				JPopupMenu menu=new JPopupMenu();
				JMenuItem mi;
				(mi=new JMenuItem(LangSupportEditor.absolutePosition())).addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						// Resetting to (0,0) makes setMousePosition show plain screen coordinates
						// with no origin prefix.
						relativePoint=new Point(0,0);
					}
				});
				menu.add(mi);
				(mi=new JMenuItem(LangSupportEditor.imageRelative())).addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						BufferedImage img=ChooseImagePanel.chooseImage(mainPanel);
						if(img==null)
							return;
						Robot r;
						try
						{
							r=new Robot();
							r.setAutoWaitForIdle(true);
						}
						catch(AWTException e1)
						{
							e1.printStackTrace();
							return;
						}
						BufferedImage scrShot=ImageOperations.createScreenShot(r, null);
						Point topLeftPos=BasicTransparentWindow.getTopLeftPosition();
						// Finds every match of the chosen image in a full screenshot and shifts
						// each one by the transparent window's top-left position.
						List<Point> pos=new ImageOperations().findAllImages(scrShot, img, 0);
						for(int i=0;i<pos.size();i++)
						{
							Point p=pos.get(i);
							p.x+=topLeftPos.x;
							p.y+=topLeftPos.y;
						}
						// With no match the previous origin stays. A single match is used
						// directly. With several, ChooseImage lets the user pick, and a null
						// answer keeps the old origin.
						if(pos.size()==0)
							return;
						if(pos.size()==1)
						{
							relativePoint=pos.get(0);
							return;
						}
						Point p=ChooseImage.getImage(pos, new Dimension(img.getWidth(),img.getHeight()));
						if(p!=null)
							relativePoint=p;
					}
				});
				menu.add(mi);
				// Shows the popup directly under the button.
				menu.show(position, 0, position.getHeight());
			}
		});
		keyboardKey=new JLabel();
		
		setStyle(keyboardKey);
		setStyle(color=new JLabel());
		
		if(mainPanel.getUISettings().isColorCheckerOn())
		{
			add(color);
			startColorChecker();
		}
		if(mainPanel.getUISettings().isShowIDevicesCurrentValues())
		{
			add(position);
			add(keyboardKey);
		}
	}
	
	private JMenuItem options_preferences, download;
	private JMenuItem playbackOptions;
	private JMenuItem editPalletToolbar;
	private JMenu lastUsedMenu;
	
	/**
	 * Inserts the item right after the Help menu and swaps its colours so it stands out. If
	 * addUpdateModulesButton runs later, that item takes this spot and pushes this one one place
	 * to the right.
	 */
	public void addDownloadUpdateButton()
	{
		downloadUpate=new JMenuItem(LangSupportEditor.updateLordui());
		downloadUpate.setToolTipText(LangSupportEditor.updateLorduiTooltip());
		// Swap colours so the item stands out in the menu bar
		Color c1=downloadUpate.getForeground();
		Color c2=downloadUpate.getBackground();
		downloadUpate.setForeground(c2);
		downloadUpate.setBackground(c1);
		int helpIndex=getComponentIndex(help);
		add(downloadUpate, helpIndex+1);
		downloadUpate.addActionListener(this);
	}
	
	public void addUpdateModulesButton()
	{
		updateModules=new JMenuItem(LangSupportEditor.updateModules());
		updateModules.setToolTipText(LangSupportEditor.updateModulesTooltip());
		Color c1=updateModules.getForeground();
		Color c2=updateModules.getBackground();
		updateModules.setForeground(c2);
		updateModules.setBackground(c1);
		int helpIndex=getComponentIndex(help);
		add(updateModules, helpIndex+1);
		updateModules.addActionListener(this);
	}
	
	/**
	 * Builds New, Save, Open, Download, the last-used submenu, a separator and Exit. New, Save and
	 * Open also get Ctrl accelerators through setKeyShortcut.
	 */
	private void createFileMenu()
	{
		fileMenu = new JMenu(LangSupportEditor.file());
		add(fileMenu);
		
		JMenuItem n=new JMenuItem(LangSupportEditor.NEW());
		fileMenu.add(n);
		n.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				newAction(mainPanel);
			}
		});
		setKeyShortcut(n, KeyEvent.VK_N);
		
		JMenuItem save=new JMenuItem(LangSupportEditor.save());
		fileMenu.add(save);
		save.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				saveAction(mainPanel);
			}
		});
		setKeyShortcut(save, KeyEvent.VK_S);
		
		JMenuItem open=new JMenuItem(LangSupportEditor.open());
		fileMenu.add(open);
		open.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				openAction(mainPanel);
			}
		});
		setKeyShortcut(open, KeyEvent.VK_O);
		
		fileMenu.add(download=new JMenuItem(LangSupportEditor.DOWNLOAD()));
		download.setToolTipText(LangSupportEditor.downloadProjectFromServer());
		download.addActionListener(this);
		
		// Each time File opens, the last-used submenu is removed and, if any files are recorded,
		// put back at index 3, after Open and before Download, so an empty list never shows.
		fileMenu.addMenuListener(new MenuListener()
		{
			
			@Override
			public void menuSelected(MenuEvent arg0)
			{
				fileMenu.remove(lastUsedMenu);
				if(mainPanel.getUISettings().getLastUsedFilesCount()>0)
					fileMenu.add(lastUsedMenu, 3);
			}
			
			@Override
			public void menuDeselected(MenuEvent arg0)
			{	}
			
			@Override
			public void menuCanceled(MenuEvent arg0)
			{	}
		});
		
		lastUsedMenu=new JMenu(LangSupportEditor.lastUsed());
		fileMenu.add(lastUsedMenu);
		lastUsedMenu.addMenuListener(new MenuListener()
		{
			
			@Override
			public void menuSelected(MenuEvent arg0)
			{
				// Rebuilds the list from settings each time it opens; paths that no longer exist
				// are skipped, not shown.
				lastUsedMenu.removeAll();
				for(int i=0;i<mainPanel.getUISettings().getLastUsedFilesCount();i++)
				{
					final File lastUsed=mainPanel.getUISettings().getLastUsedFile(i);
					if(lastUsed.exists())
					{
						JMenuItem openLU=new JMenuItem(lastUsed.getAbsolutePath());
						lastUsedMenu.add(openLU);
						openLU.addActionListener(new ActionListener()
						{
							
							@Override
							public void actionPerformed(ActionEvent arg0)
							{
								try
								{
									// Follows openAction(MainPanel, File), and also loads a
									// palette stored in a .lui file under the custom object
									// "Pallet".
									if(lastUsed.getAbsolutePath().toLowerCase().endsWith(".xml") && (mainPanel.getCode()==null || !mainPanel.getCode().maySave()))
									{
										JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.buyLicToOpenXML());
										return;
									}
									if(!mainPanel.getData().isEmpty())
									{
										// Yes clears the current data and No goes on without
										// clearing; Cancel, or closing the dialog, returns without
										// opening.
										int res=JOptionPane.showConfirmDialog(mainPanel.getFrame(), LangSupportEditor.closeBeforeOpening(), LangSupportEditor.closeProject(), JOptionPane.YES_NO_CANCEL_OPTION);
										if(res==JOptionPane.YES_OPTION)
											mainPanel.getData().clear();
										else if(res!=JOptionPane.NO_OPTION)
											return;
									}
									mainPanel.hideAllPopedDataElementDialogs();
									if(lastUsed.getAbsolutePath().toLowerCase().endsWith(".xml"))
										(new ProjectXML_IO_Load(mainPanel.getData())).loadFromFile(mainPanel.getData(), lastUsed, "");
									else
									{
										OpenByteBufferLordui obb=mainPanel.getData().open(lastUsed, mainPanel);
										if(obb!=null)
										{
											byte[] pallet=obb.getCustomObject("Pallet");
											if(pallet!=null)
											{
												DataElementsTreeModel dem=DataElementsTreeModel.loadFromBytes(pallet);
												if(dem!=null)
												{
													String name=lastUsed.getName();
													// The palette is named after the file without its
													// extension; for example "demo.lui" gives "demo".
													name=name.substring(0, name.lastIndexOf('.'));
													mainPanel.getEditDataElementsMainPanel().getPallet().addPallet(name, dem);
												}
											}
										}
									}
									
									// Reached only when loading threw no IOException, so a failed
									// open does not refresh the data view or the last-used list.
									mainPanel.dataChanged();
									mainPanel.getUISettings().addLastUsedFile(lastUsed);
									mainPanel.setLastUsedFile(lastUsed);
								}
								catch(IOException e)
								{
									JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.openFailed(e.getLocalizedMessage()));
									e.printStackTrace();
								}
								
								mainPanel.repaint();
							}
						});
					}
					
				}
			}
			
			@Override
			public void menuDeselected(MenuEvent arg0)
			{	}
			
			@Override
			public void menuCanceled(MenuEvent arg0)
			{	}
		});
		
		fileMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		file_exit=new JMenuItem(LangSupportEditor.EXIT());
		fileMenu.add(file_exit);
		file_exit.addActionListener(this);

		
	}
	
	/**
	 * Dispatches the items registered with this listener by comparing the event source by
	 * identity. A source with no branch throws a RuntimeException, so every item that adds this
	 * listener needs a matching branch here.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==viewCodeMode)
			mainPanel.setViewMode(true);
		else if(e.getSource()==viewTreeMode)
			mainPanel.setViewMode(false);
		else if(e.getSource()==file_exit)
			mainPanel.confirmAndForceExiting(true, false, true);
		else if(e.getSource()==editPalletToolbar)
		{
			new PalletEditPanel(mainPanel.getFrame(), mainPanel).doShow();
		}
		else if(e.getSource()==download)
		{
			new DownloadPanel(mainPanel).doShow();
		}
		else if(e.getSource()==playbackOptions)
			new LorduiOptionsPanel(mainPanel.getFrame(), mainPanel).doShow();
		else if(e.getSource()==updateAutoCheck)
		{
			mainPanel.getUISettings().setAutoUpdateOn(updateAutoCheck.isSelected());
			// The toolbar's update button is removed when no server version is known or the
			// running version is not older than it.
			boolean updateAvailable=mainPanel.getUISettings().getCurrentVersionOnServer()!=null && AutoclickerData.ClickerVersion.olderThan(mainPanel.getUISettings().getCurrentVersionOnServer());
			if(!updateAvailable)
				mainPanel.getControlToolbar().addOrRemoveUpdateButton(false);
		}
		else if(e.getSource()==showLog)
		{
			// Shows the log area, wrapped in a scroll pane, in the element-editing area of the
			// main panel.
			JPanel p=new JPanel(new BorderLayout());
			p.add(new JScrollPane(mainPanel.getLogArea()));
			mainPanel.getEditDataElementsMainPanel().setEditElementPanel(p);
		}
		else if(e.getSource()==bugReportItem)
		{
			BugReportPanel.report(mainPanel.getMessageOwner(), mainPanel.getData(), "");
		}
		else if(e.getSource()==helpExtensionsItem)
		{
			new ModuleDownloadPanel(mainPanel).doShow();
		}
		else if(e.getSource()==expressionHelp)
		{
			new ValuesHelpPanel(mainPanel, mainPanel.getFrame(), true).showToChoose();
		}
		else if(e.getSource()==options_preferences)
			PropertiesPanel.showProperties(mainPanel);
		else if(e.getSource()==downloadUpate)
			LorduiUpdateClient.runUpdate(mainPanel);
		else if(e.getSource()==updateModules)
			new ModuleDownloadPanel(mainPanel).doShow();
		
		else if(e.getSource()==about)
			new SplashScreen(true);
		else
			throw new RuntimeException("Unknown source");		
	}
	
	/**
	 * Besides the dispatched items, the plugins item and the store-configuration checkbox use
	 * their own listeners.
	 */
	private void createOptionsMenu()
	{
		JMenu optionsMenu=new JMenu(LangSupportEditor.options());
		add(optionsMenu);
		JMenuItem modulesAndPlugins=new JMenuItem(LangSupportEditor.pluginsAndModules());
		modulesAndPlugins.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new PluginsAndExtensions(mainPanel.getFrame(), mainPanel.getData()).doShow();
			}
		});
		optionsMenu.add(modulesAndPlugins);
		
		editPalletToolbar=new JMenuItem(LangSupportEditor.editPalletToolbar());
		editPalletToolbar.addActionListener(this);
		optionsMenu.add(editPalletToolbar);
		
		playbackOptions=new JMenuItem(LangSupportEditor.playbackOptions());
		playbackOptions.addActionListener(this);
		optionsMenu.add(playbackOptions);
		
		optionsMenu.add(new JSeparator());
			saveSettingsToFile=new JCheckBoxMenuItem(LangSupportEditor.storeConfiguration(), mainPanel.getData().getEngineSettings().isSaveSettingsToFile());
			saveSettingsToFile.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					boolean newVal=((JCheckBoxMenuItem)arg0.getSource()).isSelected();
					mainPanel.getData().getEngineSettings().setSaveSettingsToFile(newVal);
					// Offers to delete the config files only when storing is turned off and
					// settings are already stored. Because the checks short-circuit, the error
					// message appears only if the user said yes and the deletion failed.
					if(!newVal && UISettings.settingsStored() && JOptionPane.showConfirmDialog(mainPanel, LangSupportEditor.deleteConfigFile(), "?",
							JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION && !UISettings.clearSettingsFiles())
						JOptionPane.showMessageDialog(mainPanel, LangSupportEditor.couldNotDeleteConfigFile());
					// Turning storing on saves all palettes at once, after checking that the
					// setting actually took.
					if(newVal && mainPanel.getData().getEngineSettings().isSaveSettingsToFile())
						mainPanel.getEditDataElementsMainPanel().getPallet().saveAllPalettes();
				}
			});

			optionsMenu.add(saveSettingsToFile);
			updateAutoCheck=new JCheckBoxMenuItem(LangSupportEditor.autoUpdateCheck(), mainPanel.getUISettings().isAutoUpdateOn());
			updateAutoCheck.setToolTipText(LangSupportEditor.checkNowIfUpdAvailable());
			updateAutoCheck.addActionListener(this);
			optionsMenu.add(updateAutoCheck);
		optionsMenu.add(new JSeparator());
		optionsMenu.add(options_preferences=new JMenuItem(LangSupportEditor.PREFERENCES()));
		options_preferences.addActionListener(this);
	}

	/**
	 * The two mode checkboxes go through actionPerformed; the others update the frame or the UI
	 * settings directly and store the new state.
	 */
	private void createViewMenu()
	{
		JMenu viewMenu=new JMenu(LangSupportEditor.VIEW());
		add(viewMenu);
			viewCodeMode=new JCheckBoxMenuItem(LangSupportEditor.CODE_MODE(), false);
			viewCodeMode.addActionListener(this);
			viewMenu.add(viewCodeMode);
	
			viewTreeMode=new JCheckBoxMenuItem(LangSupportEditor.GRAPHIC_MODE(), true);
			viewTreeMode.addActionListener(this);
			viewMenu.add(viewTreeMode);
			viewMenu.add(new JSeparator(SwingConstants.HORIZONTAL));
			alwaysOnTop=new JCheckBoxMenuItem(LangSupportEditor.alwaysOnTop(), mainPanel.getFrame().isAlwaysOnTop());
			alwaysOnTop.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					boolean newVal=((JCheckBoxMenuItem)arg0.getSource()).isSelected();
					mainPanel.getFrame().setAlwaysOnTop(newVal);
					mainPanel.getUISettings().setMainWindowAlwaysOnTop(newVal);
				}
			});
			viewMenu.add(alwaysOnTop);
			checkInputDevices=new JCheckBoxMenuItem(LangSupportEditor.showInputDeviceValues(), mainPanel.getUISettings().isShowIDevicesCurrentValues());
			checkInputDevices.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					if(((JCheckBoxMenuItem)arg0.getSource()).isSelected())
					{
						// Adds the cursor button and key label at the end of the bar, or removes
						// them; while unticked, setMousePosition and setKeyboardAction do nothing.
						add(position);
						add(keyboardKey);
					}
					else
					{
						remove(position);
						remove(keyboardKey);
					}
					mainPanel.getUISettings().setShowIDevicesCurrentValues(((JCheckBoxMenuItem)arg0.getSource()).isSelected());
				}
			});
			viewMenu.add(checkInputDevices);
			showColor=new JCheckBoxMenuItem(LangSupportEditor.showColor(), mainPanel.getUISettings().isColorCheckerOn());
			showColor.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					if(((JCheckBoxMenuItem)arg0.getSource()).isSelected())
					{
						if(colorChecker!=null)
							colorChecker.stopChecker();
						// Puts the colour label right after the separator so it stays before the
						// cursor and key readouts.
						add(color, getComponentIndex(menuSeparator)+1);
						startColorChecker();
					}
					else
					{
						if(colorChecker!=null)
							colorChecker.stopChecker();
						colorChecker=null;
						remove(color);
					}
					mainPanel.getUISettings().setColorChecker(((JCheckBoxMenuItem)arg0.getSource()).isSelected());
				}
			});
			viewMenu.add(showColor);
			dataElementPallet=new JCheckBoxMenuItem(LangSupportEditor.showElementsPallet(), mainPanel.getUISettings().isDataElementsPalletVisible());
			dataElementPallet.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					mainPanel.getUISettings().setShowElementsPallet(((JCheckBoxMenuItem)arg0.getSource()).isSelected());
					// Rebuilds the edit area's panels so the palette is shown or hidden, then
					// validates and repaints to apply the new layout.
					mainPanel.getEditDataElementsMainPanel().addPanels();
					mainPanel.validate();
					mainPanel.getFrame().repaint();
				}
			});
			viewMenu.add(dataElementPallet);
			
			viewMenu.add(showLog=new JMenuItem(LangSupportEditor.showLog()));
			showLog.addActionListener(this);
			setKeyShortcut(showLog, KeyEvent.VK_L);
			
			
	}

	/**
	 * Help shows a styled version label at the top, followed by the license, bug report, modules,
	 * expression help and about items.
	 */
	private void createHelpMenu()
	{
		add(help=new JMenu(LangSupportEditor.help()));
			JLabel vLabel=new JLabel(LangSupportEditor.Version(AutoclickerData.ClickerVersion.toString()));
			setStyle(vLabel);
			help.add(vLabel);
			JMenuItem licenseKey=new JMenuItem(LangSupportEditor.LicenseKey());
			help.add(licenseKey);
			licenseKey.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					 LicenseKeyPanel.doShow(mainPanel);
				}
			});
			JMenuItem license=new JMenuItem(LangSupportEditor.License());
			help.add(license);
			license.addActionListener(new ActionListener()
			{
				
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					 LicensePanel.doShow(mainPanel);
				}
			});
			help.add(bugReportItem=new JMenuItem(LangSupportEditor.BUG_REPORT()));
			bugReportItem.addActionListener(this);
			help.add(helpExtensionsItem=new JMenuItem(LangSupportEditor.modules()));
			helpExtensionsItem.addActionListener(this);
			
			help.add(expressionHelp=new JMenuItem(LangSupportEditor.EXPRESSION_HELP()));
			expressionHelp.addActionListener(this);
			
			help.add(about=new JMenuItem(LangSupportEditor.ABOUT()));
			about.addActionListener(this);
	}
	
	
	/**
	 * Starts a PixelColorChecker that reports colours as packed RGB ints and shows them in the
	 * colour label.
	 */
	private void startColorChecker()
	{
		colorChecker=new PixelColorChecker()
		{
			@Override
			protected void currentColor(int color)
			{
				// Each channel is masked and shifted down; for example 0x123456 gives "(18, 52,
				// 86)".
				int r=(color&0xFF0000)>>16;
				int g=(color&0xFF00)>>8;
				int b=color&0xFF;
				MainMenuBar.this.color.setText("("+r+", "+g+", "+b+")");
			}
		};
		colorChecker.start();
	}
	
	private void setStyle(JLabel lab)
	{
		lab.setBackground(StyleManagerLordUIGreen.createLightGreen());
		lab.setForeground(StyleManagerLordUIGreen.createBrownColor());
		lab.setFont(StyleManagerLordUIGreen.createNormalFont());
	}

	/**
	 * Shows coordinates relative to the temporary zero point if one is set, else relative to the
	 * popup-chosen origin. For example, zero point (100,50) and mouse (130,70) show "(30, 20)".
	 * Origin (200,100) and mouse (250,120) show " [(200, 100)+]: (50, 20)" after the cursor label.
	 * The raw position is kept so the zero-point methods can redraw it.
	 */
	public void setMousePosition(int mouseX, int mouseY)
	{
		if(checkInputDevices.isSelected())
		{
			String s="";
			int x, y;
			if(zeroPoint.x!=0 || zeroPoint.y!=0)
			{
				x=mouseX-zeroPoint.x;
				y=mouseY-zeroPoint.y;
			}
			else
			{
				x=mouseX-relativePoint.x;
				y=mouseY-relativePoint.y;
				if(relativePoint.x!=0 || relativePoint.y!=0)
					s=" [("+relativePoint.x+", "+relativePoint.y+")+]";
			}
			position.setText(LangSupportEditor.cursor()+s+": ("+x+", "+y+")");
			curMousePoint.x=mouseX;
			curMousePoint.y=mouseY;
		}
	}

	public void setKeyboardAction(int code)
	{
		if(checkInputDevices.isSelected())
			keyboardKey.setText(LangSupportEditor.key()+": "+code);
	}
	
	/**
	 * Clears the temporary origin and redraws the last position with the popup-chosen origin.
	 */
	public void releaseZeroPoint()
	{
		zeroPoint.x=0;
		zeroPoint.y=0;
		setMousePosition(curMousePoint.x, curMousePoint.y);
	}

	/**
	 * Does nothing while a zero point is set, so repeated calls keep the first one until
	 * releaseZeroPoint. Because (0,0) means unset, a cursor at exactly (0,0) cannot become a zero
	 * point.
	 */
	public void setCurrentPointAsZero()
	{
		if(zeroPoint.x!=0 || zeroPoint.y!=0)
			return;
		zeroPoint.x=curMousePoint.x;
		zeroPoint.y=curMousePoint.y;
		setMousePosition(curMousePoint.x, curMousePoint.y);
	}
	
	public static void saveAction(MainPanel mainPanel)
	{
		SaveLuiPanel.doShow(mainPanel);
	}
	
	/**
	 * Offers .lui, .xml and .fui filters with .lui preselected, starts at the last used file if
	 * one is known, and hands the chosen file to openAction(MainPanel, File); cancelling the
	 * chooser does nothing.
	 */
	public static void openAction(MainPanel mainPanel)
	{
		JFileChooser fileChooser=new JFileChooser();
		if(mainPanel.getLastUsedFile()!=null)
			fileChooser.setSelectedFile(mainPanel.getLastUsedFile());
		FileNameExtensionFilter luiFilter=new FileNameExtensionFilter(LangSupportEditor.UILordFiles(), "lui");
		fileChooser.addChoosableFileFilter(luiFilter);
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(LangSupportEditor.xmlFiles(), "xml"));
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(LangSupportEditor.fuiFile(), "fui"));
		fileChooser.setFileFilter(luiFilter);
		if(fileChooser.showOpenDialog(mainPanel.getFrame())!=JFileChooser.APPROVE_OPTION)
			return;
		
		openAction(mainPanel, fileChooser.getSelectedFile());
	}

	// Returns true if file was opened successfully:
	public static boolean openAction(MainPanel mainPanel, File file)
	{
		// XML projects can be opened only when the main panel has code whose maySave() is true;
		// otherwise a license message is shown and false is returned.
		if(file.getAbsolutePath().toLowerCase().endsWith(".xml") && (mainPanel.getCode()==null || !mainPanel.getCode().maySave()))
		{
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.buyLicToOpenXML());
			return false;
		}
		boolean opened=false;
		try
		{
			if(!mainPanel.getData().isEmpty())
			{
				// Same rule as the last-used menu: Yes clears, No keeps the current data, and
				// Cancel or closing the dialog returns false.
				int res=JOptionPane.showConfirmDialog(mainPanel.getFrame(), LangSupportEditor.closeBeforeOpening(), LangSupportEditor.closeProject(), JOptionPane.YES_NO_CANCEL_OPTION);
				if(res==JOptionPane.YES_OPTION)
					mainPanel.getData().clear();
				else if(res!=JOptionPane.NO_OPTION)
					return false;
			}
			mainPanel.hideAllPopedDataElementDialogs();
			
			if(file.getAbsolutePath().toLowerCase().endsWith(".xml"))
			{
				(new ProjectXML_IO_Load(mainPanel.getData())).loadFromFile(mainPanel.getData(), file, "");
				opened=true;
			}
			else
			{
				mainPanel.getData().open(file, mainPanel);
				opened=true;
			}
			// On an IOException this step is skipped, the error is shown, opened stays false and
			// the panel is only repainted.
			mainPanel.dataChanged();
			if(opened)
			{
				mainPanel.getUISettings().addLastUsedFile(file);
				mainPanel.setLastUsedFile(file);
			}
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.openFailed(e.getLocalizedMessage()));
			e.printStackTrace();
		}
		mainPanel.repaint();
		return opened;
	}

	// Returns true if file was opened successfully:
	public static boolean openLuiFromStreamAction(MainPanel mainPanel, InputStream stream)
	{
		boolean opened=false;
		try
		{
			if(!mainPanel.getData().isEmpty())
			{
				int res=JOptionPane.showConfirmDialog(mainPanel.getFrame(), LangSupportEditor.closeBeforeOpening(), LangSupportEditor.closeProject(), JOptionPane.YES_NO_CANCEL_OPTION);
				if(res==JOptionPane.YES_OPTION)
					mainPanel.getData().clear();
				else if(res!=JOptionPane.NO_OPTION)
					return false;
			}
			mainPanel.hideAllPopedDataElementDialogs();
			
			mainPanel.getData().open(stream, mainPanel);//Always .lui
			opened=true;
		}
		catch(IOException e)
		{
			JOptionPane.showMessageDialog(mainPanel.getFrame(), LangSupportEditor.openFailed(e.getLocalizedMessage()));
			e.printStackTrace();
		}
		mainPanel.repaint();
		return opened;
	}
	
	
	/**
	 * Sets the key as the mnemonic and Ctrl plus the key as the accelerator.
	 */
	private void setKeyShortcut(JMenuItem menuItem, int keyEvent)
	{
		int modifiers=KeyEvent.CTRL_MASK;
		menuItem.setMnemonic(keyEvent);
		if (modifiers != -1)
			menuItem.setAccelerator(KeyStroke.getKeyStroke(keyEvent, modifiers));

		else
			menuItem.setAccelerator(KeyStroke.getKeyStroke(keyEvent,0));                
	}
	
	/**
	 * Asks before discarding a non-empty project; anything other than OK leaves it untouched.
	 */
	public static void newAction(MainPanel mainPanel)
	{
		if(!mainPanel.getData().isEmpty())
		{
			if(JOptionPane.showConfirmDialog(mainPanel.getFrame(), LangSupportEditor.doYouwWantToClose(), LangSupportEditor.closeProject(), JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
				return;
		}
		mainPanel.getData().clear();
	}

	/**
	 * Keeps the two view checkboxes opposite to each other, so exactly one mode shows as selected.
	 */
	public void setSelectedView(boolean codeViewMode)
	{
		viewCodeMode.setSelected(codeViewMode);
		viewTreeMode.setSelected(!codeViewMode);		
	}
	
	public boolean isShowingCodeView()
	{
		return viewCodeMode.isSelected();
	}

	
	
}
