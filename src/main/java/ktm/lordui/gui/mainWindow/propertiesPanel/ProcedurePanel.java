/*
 * Builds a Swing editor for one Procedure and writes each edit straight back into that procedure
 * and the shared AutoclickerData. The constructor stacks sections top to bottom: the name label,
 * argument definitions, function options, custom icon, shortcuts, procedure code fields and a
 * comment area. The panel is itself the listener for its buttons and for the icon-name and
 * user-code documents, and it dispatches on the event source. The arguments and shortcuts sections
 * are cleared and refilled by rebuild methods. A private modal dialog collects a new user code and
 * runs a timed progress bar on a worker thread before handing the text back.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.data.shortcuts.Shortcut;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.component.ValueInputFieldGeneric;
import ktm.lordui.gui.shortCuts.SingleShortcutPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.gui.style.components.TransparentSeparator;
import ktm.lordui.lang.LangSupportEditor;

import elteMex.DocumentListener3in1;

public class ProcedurePanel extends AbstractPropertiesPanel implements ActionListener, DocumentListener
{
 private static final long serialVersionUID = 1L;
 /**
  * The procedure being edited; the listeners below write into it directly, so changes take effect
  * as they are typed.
  */
 private Procedure procedure;
 private AutoclickerData clickerData;
 /**
  * Main window panel; supplies the shared data, the shortcut list and the frame that owns dialogs.
  */
 private MainPanel panel;
 private JTextArea comment;
 private JCheckBox isFunction;
 private JComboBox functionReturnTypes;
 private JLabel customIconPanel;
 private JTextField iconNameField;
 private JButton setCustomIcon;

 private JPanel argumentsPanel;
 /**
  * Recreated on every buildVariablePanel call; actionPerformed compares sources against this
  * reference, so it must always hold the newest button.
  */
 private JButton addArgumentButton;

 private JPanel shortcutsPanel;
 /**
  * Recreated by buildShorctutPanel, for the same reason as addArgumentButton.
  */
 private JButton addShortcutButton;

 private JTextField generatedCode;
 private JTextField userCode;
 private JButton regenerateCode;
 private JButton provideNewUserCode;
 /**
  * Outer container that is validated and repainted after argument rows or the icon change, because
  * those change this panel's size or look.
  */
 private JPanel dePanelOwner;

 public ProcedurePanel(Procedure procedure, AutoclickerData data, MainPanel panel, JPanel dePanelOwner)
 {
  super(null);
  this.panel = panel;
  this.dePanelOwner = dePanelOwner;
  this.procedure = procedure;
  this.clickerData = data;

  setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

  {
   JPanel p = new JPanel();
   p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
   add(p);
   p.add(new JLabel(LangSupportEditor.procedure() + ": \"" + procedure.getFullName() + "\""));
  }

  // argumentsPanel must be assigned before buildVariablePanel runs, since that method starts with
  // removeAll on it.
  add(argumentsPanel = new TransparentPanel(LangSupportEditor.arguments()));
  argumentsPanel.setLayout(new BoxLayout(argumentsPanel, BoxLayout.Y_AXIS));
  buildVariablePanel();

  JPanel p;
  JPanel p2;
  add(p = new TransparentPanel(LangSupportEditor.functionOptions()));
  p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
  p2 = new JPanel();
  {
   p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
   p.add(p2);
   p2.add(isFunction = new JCheckBox(LangSupportEditor.useProcedureAsFuntion()));
   // The initial state is set before the listener is attached, so construction does not write back
   // into the procedure.
   isFunction.setSelected(procedure.isFunction());
   isFunction.addItemListener(new ItemListener()
   {
    @Override
    public void itemStateChanged(ItemEvent e)
    {
     // functionReturnTypes is assigned further down the constructor; this listener fires only on
     // later user toggles. Each toggle also copies the combo's current type, so the procedure
     // always holds a return type matching the visible selection.
     functionReturnTypes.setEnabled(isFunction.isSelected());
     ProcedurePanel.this.procedure.setFunction(isFunction.isSelected());
     ProcedurePanel.this.procedure.setReturnedType((ObjectType) functionReturnTypes.getSelectedItem());
    }
   });
  }
  {
   // Only these six types can be chosen as a return type. If the stored type is not among them,
   // setSelectedItem leaves the combo on its first entry, String.
   ObjectType[] functionReturntype =
   {ObjectType.String, ObjectType.Integer, ObjectType.Array, ObjectType.Boolean, ObjectType.Other, ObjectType.Image};

   p.add(p2 = new JPanel());
   p2.setLayout(new BoxLayout(p2, BoxLayout.X_AXIS));
   p2.add(new TransparentSeparator());
   p2.add(new JLabel(LangSupportEditor.returnedType() + ": "));

   p2.add(functionReturnTypes = new JComboBox(functionReturntype));
   functionReturnTypes.setSelectedItem(procedure.getReturnedType());
   functionReturnTypes.setEnabled(isFunction.isSelected());
   // Caps the height at the preferred height so the vertical BoxLayout does not stretch the combo.
   functionReturnTypes.setMaximumSize(new Dimension(functionReturnTypes.getMaximumSize().width, functionReturnTypes.getPreferredSize().height));
   functionReturnTypes.addItemListener(new ItemListener()
   {
    @Override
    public void itemStateChanged(ItemEvent e)
    {
     ProcedurePanel.this.procedure.setReturnedType((ObjectType) functionReturnTypes.getSelectedItem());
    }
   });
   p2.add(new TransparentSeparator());
  }
  {
   TransparentPanel procIconPanel = new TransparentPanel(LangSupportEditor.customProcedureIcon());
   ImageIcon defImg = StyleManagerLordUIGreen.getProcDefinition().getIcon();
   // Shows the stored custom icon if there is one, otherwise the default procedure-definition
   // icon.
   customIconPanel = new JLabel(procedure.getCustomIcon() == null ? defImg : procedure.getCustomIcon());
   procIconPanel.add(customIconPanel);
   // The label is fixed to the default icon's size, so a larger custom image is clipped rather
   // than growing the row.
   Dimension customIconPanelSize = new Dimension(defImg.getIconWidth(), defImg.getIconHeight());
   customIconPanel.setPreferredSize(customIconPanelSize);
   customIconPanel.setMinimumSize(customIconPanelSize);
   customIconPanel.setMaximumSize(customIconPanelSize);
   customIconPanel.setSize(customIconPanelSize);

   iconNameField = new JTextField(procedure.getCustomIconName(), 20);
   // The listener is added after the initial text is set, so building the field does not call
   // iconNameChanged.
   iconNameField.getDocument().addDocumentListener(this);
   procIconPanel.add(iconNameField);

   setCustomIcon = new JButton(LangSupportEditor.FROM_FILE());
   setCustomIcon.addActionListener(this);
   procIconPanel.add(setCustomIcon);

   add(procIconPanel);
  }

  {
   add(shortcutsPanel = new TransparentPanel(LangSupportEditor.shortcuts()));
   shortcutsPanel.setLayout(new BoxLayout(shortcutsPanel, BoxLayout.Y_AXIS));
   buildShorctutPanel();
  }

  {
   JPanel securityPanel = new JPanel();
   add(securityPanel);
   securityPanel.setLayout(new BoxLayout(securityPanel, BoxLayout.Y_AXIS));
   securityPanel.setBorder(StyleManagerLordUIGreen.createTitleBorder(LangSupportEditor.PROCEDURE_CODE()));

   JPanel generatedCodePanel = new JPanel();
   generatedCodePanel.setLayout(new BoxLayout(generatedCodePanel, BoxLayout.X_AXIS));
   securityPanel.add(generatedCodePanel);
   generatedCodePanel.add(new JLabel(LangSupportEditor.generatedCode()));
   this.generatedCode = new JTextField(procedure.getProcedureHashCode(true, false));
   // Row height is font size plus 10, for example 22 pixels for a 12-point font. The width may
   // grow without limit so the field fills the row.
   int height = generatedCode.getFont().getSize() + 10;
   generatedCode.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
   generatedCode.setMinimumSize(new Dimension(100, height));
   generatedCode.setPreferredSize(new Dimension(100, height));

   generatedCode.setEditable(false);
   generatedCodePanel.add(generatedCode);
   regenerateCode = new JButton(LangSupportEditor.REGENERATE());
   regenerateCode.setMaximumSize(new Dimension(regenerateCode.getPreferredSize().width, generatedCode.getPreferredSize().height));
   regenerateCode.setToolTipText(LangSupportEditor.refreshGeneratedCode());
   regenerateCode.addActionListener(this);
   generatedCodePanel.add(regenerateCode);

   JPanel userCodePanel = new JPanel();
   userCodePanel.setLayout(new BoxLayout(userCodePanel, BoxLayout.X_AXIS));
   securityPanel.add(userCodePanel);
   userCodePanel.add(new JLabel(LangSupportEditor.userCode()));
   // Read-only; the code changes only through the ENTER_CODE dialog. Calling setText there also
   // fires this field's document listener, so setUserCode runs again with the same text.
   this.userCode = new JTextField(procedure.getUserCode());
   userCode.setEditable(false);

   {
    height = userCode.getFont().getSize() + 10;
    userCode.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
    userCode.setMinimumSize(new Dimension(100, height));
    userCode.setPreferredSize(new Dimension(100, height));

   }
   userCodePanel.add(userCode);

   userCode.getDocument().addDocumentListener(this);

   provideNewUserCode = new JButton(LangSupportEditor.ENTER_CODE());
   provideNewUserCode.setMaximumSize(new Dimension(provideNewUserCode.getPreferredSize().width, provideNewUserCode.getPreferredSize().height));
   provideNewUserCode.addActionListener(this);
   userCodePanel.add(provideNewUserCode);

  }
  // Six visible rows; zero columns leaves the width to the sizing block below.
  comment = new JTextArea(procedure.getComment(), 6, 0);
  {
   // Width is the widest line's pixel width plus 30, clamped to 100..800. A 250-pixel line gives
   // 280, an empty comment gives 30 and so 100, and a 1000-pixel line gives 800.
   String[] strs = comment.getText().split("\n");
   int width = 0;
   for (int i = 0; i < strs.length; i++)
    width = Math.max(width, comment.getFontMetrics(comment.getFont()).stringWidth(strs[i]) + 30);

   Dimension d = new Dimension(Math.min(800, Math.max(100, width)), comment.getPreferredSize().height);
   comment.setPreferredSize(d);
   comment.setMaximumSize(d);
   comment.setSize(d);

  }

  comment.getDocument().addDocumentListener(new DocumentListener3in1()
  {
   @Override
   protected void valueChanged(DocumentEvent event)
   {
    // The whole comment text is stored on every change, not only the edited part.
    ProcedurePanel.this.procedure.setComment(comment.getText());
    {
     int width = 0;
     String[] strs = comment.getText().split("\n");
     for (int i = 0; i < strs.length; i++)
      width = Math.max(width, comment.getFontMetrics(comment.getFont()).stringWidth(strs[i]) + 30);

     // The height is read back from the preferred size set earlier, so it stays at its constructed
     // value while only the width follows the text.
     Dimension d = new Dimension(Math.min(800, Math.max(100, width)), comment.getPreferredSize().height);
     comment.setPreferredSize(d);
     comment.setMaximumSize(d);
    }

    // Revalidate so the new preferred width reaches the layout.
    ProcedurePanel.this.revalidate();

   }
  });
  TransparentPanel procCommentPanel = new TransparentPanel(LangSupportEditor.procedureComment());
  procCommentPanel.setLayout(new BorderLayout());
  procCommentPanel.add(comment);
  add(procCommentPanel);

 }

 @Override
 public void actionPerformed(ActionEvent event)
 {
  if (event.getSource() == setCustomIcon)
  {
   JFileChooser fc = new JFileChooser();
   {
    int j = fc.showOpenDialog(null);
    // Any result other than APPROVE_OPTION (0), such as cancel or error, leaves everything
    // unchanged.
    if (j != 0)
     return;
   }

   BufferedImage img;
   try
   {
    // Read errors return silently. ImageIO.read returns null when no reader accepts the file,
    // which is handled next.
    img = ImageIO.read(fc.getSelectedFile());
   } catch (IOException e)
   {
    return;
   }
   if (img == null)
    return;
   String iconPrefix = "meta:" + procedure.getShortName() + "Icon";
   String finalName = iconPrefix;
   {
    int i = 0;
    // find a constant name that is not taken yet: prefix, prefix1, prefix2, ...
    while (clickerData.getConstants().getByFullName(finalName) != null)
    {
     i++;
     finalName = iconPrefix + i;
    }
   }
   // The image is registered as an Image constant under the free name. Setting the field text
   // fires its document listener, and iconNameChanged is then called once more explicitly.
   ClickerObject obj = new ClickerObject(ObjectType.Image, img, finalName);
   clickerData.getConstants().addConstant(obj);
   iconNameField.setText(finalName);
   iconNameChanged();
  }

  else if (event.getSource() == addArgumentButton)
  {
   Procedure p = procedure;
   // ArgumentDef is an inner class, so it is created through the procedure instance before it is
   // added together with the data.
   Procedure.ArgumentDef ad = p.new ArgumentDef();
   p.addArgumentDefinition(ad, clickerData);
   buildVariablePanel();
   this.dePanelOwner.validate();
   this.dePanelOwner.repaint();
  }
  else if (event.getSource() == regenerateCode)
  {
   // The tree hash is recalculated first so the code shown with the second flag true reflects the
   // current procedure.
   procedure.recalculateFullTreeHashCode();
   generatedCode.setText(procedure.getProcedureHashCode(true, true));
  }

  else if (event.getSource() == addShortcutButton)
  {
   // The new shortcut is bound to this procedure's full name and added to the shared list. Only
   // its row is inserted, at index 0, above the existing rows and the add button, instead of
   // rebuilding the whole section.
   Shortcut shortcut = new Shortcut(panel.getData());
   shortcut.setProcedure(procedure.getFullName());
   panel.getData().getShortcuts().addShortcut(shortcut);
   shortcutsPanel.add(new SingleShortcutPanel(panel.getData(), shortcutsPanel, panel.getFrame(), shortcut, true, false),0);
   validate();
   repaint();

  }

  else if (event.getSource() == provideNewUserCode)
  {
   GetUserCode guc = new GetUserCode(userCode.getText());
   guc.doShow();
   // ret stays null if the dialog was cancelled, so then neither the field nor the procedure
   // changes.
   String code = guc.ret;
   if (code != null)
   {
    userCode.setText(code);
    procedure.setUserCode(code);
    // The text colour shows whether the procedure accepts the stored code: green if
    // isUserCodeCorrect, red otherwise.
    if (procedure.isUserCodeCorrect())
     userCode.setForeground(StyleManagerLordUIGreen.createBackGroundGreen());
    else
     userCode.setForeground(Color.red);
   }
  }

  else
   throw new RuntimeException("Unknown object: " + event.getSource());
 }

 /**
  * All three document callbacks route the same way; a document other than the two registered ones
  * throws.
  */
 @Override
 public void changedUpdate(DocumentEvent event)
 {
  if (event.getDocument() == userCode.getDocument())
   userCodeChangedByUser();

  else if (event.getDocument() == iconNameField.getDocument())
   iconNameChanged();
  else
   throw new RuntimeException(event.toString());

 }

 @Override
 public void insertUpdate(DocumentEvent event)
 {
  if (event.getDocument() == userCode.getDocument())
   userCodeChangedByUser();

  else if (event.getDocument() == iconNameField.getDocument())
   iconNameChanged();
  else
   throw new RuntimeException(event.toString());
 }

 @Override
 public void removeUpdate(DocumentEvent event)
 {
  if (event.getDocument() == userCode.getDocument())
   userCodeChangedByUser();

  else if (event.getDocument() == iconNameField.getDocument())
   iconNameChanged();
  else
   throw new RuntimeException(event.toString());
 }

 /**
  * For a non-empty name the procedure looks up the image itself. An empty name or a name with no
  * image falls back to the call-procedure icon, which differs from the definition icon used at
  * construction.
  */
 private void iconNameChanged()
 {

  BufferedImage img = null;
  if (!iconNameField.getText().equals(""))
  {
   procedure.setCustomIcon(iconNameField.getText());
   img = procedure.getCustomIconImage();

  }
  if (img != null)
   customIconPanel.setIcon(new ImageIcon(img));
  else
   customIconPanel.setIcon(StyleManagerLordUIGreen.getCallProcedure().getIcon());

  // Stored again unconditionally, so an empty name is also saved to the procedure.
  procedure.setCustomIcon(iconNameField.getText());
  dePanelOwner.repaint();
  // Refreshes the procedure tree so the new icon also appears there.
  clickerData.getMainPanel().refreshProcedureTree();
 }

 private void userCodeChangedByUser()
 {
  procedure.setUserCode(userCode.getText());
 }

 /**
  * Rebuilds the shortcuts section. Shortcuts are matched to this procedure by exact full-name
  * string equality, and the add button always goes last.
  */
 private void buildShorctutPanel()
 {
  shortcutsPanel.removeAll();
  for (int i = 0; i < panel.getData().getShortcuts().getShortcutsCount(); i++)
  {
   Shortcut shortcut = panel.getData().getShortcuts().getShortcut(i);
   if (shortcut.getProcedure().equals(procedure.getFullName()))
   {
    SingleShortcutPanel ssp = new SingleShortcutPanel(panel.getData(), shortcutsPanel, panel.getFrame(), shortcut, true, false);
    shortcutsPanel.add(ssp);
   }

  }
  addShortcutButton = new JButton(LangSupportEditor.addNewShortcut());

  JPanel p = new JPanel();
  p.add(addShortcutButton);
  shortcutsPanel.add(p);
  addShortcutButton.addActionListener(this);
 }

 /**
  * Rebuilds the arguments section with one row per argument index followed by a new add button. It
  * runs at construction, after an add and after a removal.
  */
 private void buildVariablePanel()
 {
  argumentsPanel.removeAll();
  for (int i = 0; i < procedure.getArgumentDifinitionNo(); i++)
   createVariableNamePanel(i);
  addArgumentButton = new JButton(LangSupportEditor.addVariable());

  JPanel p = new JPanel();
  p.add(addArgumentButton);
  argumentsPanel.add(p);

  addArgumentButton.addActionListener(this);
 }

 /**
  * Each row is bound to the index fieldNo, not to an ArgumentDef object. After a removal the whole
  * section is rebuilt, so each row's index again matches its definition.
  */
 private void createVariableNamePanel(final int fieldNo)
 {
  ValueInputFieldGeneric vif = new ValueInputFieldGeneric(new ObjectType[]
  {ObjectType.String}, null, panel, 3, null, dePanelOwner)
  {
   private static final long serialVersionUID = 1L;

   @Override
   public String getValue()
   {
    return ProcedurePanel.this.procedure.getArgumentDefinition(fieldNo).getName();
   }

   @Override
   public void valueChanged(String newFieldValue)
   {
    ProcedurePanel.this.procedure.getArgumentDefinition(fieldNo).setName(getTextFieldText());
    // A name that starts or ends with a double quote is still saved; it only shows a warning.
    if (getTextFieldText().startsWith("\"") || getTextFieldText().endsWith("\""))
     setWarningMessage(LangSupportEditor.warningFormulasNotNotSupported());
    else
     setWarningMessage(null);
   }

   @Override
   public void createButtons(ValueInputFieldGeneric valueInputField, Container container)
   {
    valueInputField.addButton(container, LangSupportEditor.remove(), new ActionListener()
    {
     @Override
     public void actionPerformed(ActionEvent event)
     {
      // The definition to remove is looked up by index at click time. The section is then rebuilt
      // and the outer container laid out again.
      ProcedurePanel.this.procedure.removeArgumentDefinition(ProcedurePanel.this.procedure.getArgumentDefinition(fieldNo), ProcedurePanel.this.panel.getData());
      ProcedurePanel.this.buildVariablePanel();
      ProcedurePanel.this.dePanelOwner.validate();
      ProcedurePanel.this.dePanelOwner.repaint();
     }
    });

   }
  };
  vif.init();
  argumentsPanel.add(vif);

  {

   // Argument types may be any type, unlike the six return types above; the combo is placed at the
   // start of the value row.
   ObjectType[] types = ObjectType.getAllTypes();
   JComboBox type = new JComboBox(types);
   type.setSelectedItem(procedure.getArgumentDefinition(fieldNo).getType());
   type.addItemListener(new ItemListener()
   {
    @Override
    public void itemStateChanged(ItemEvent event)
    {
     procedure.getArgumentDefinition(fieldNo).setType((ObjectType) type.getSelectedItem());
    }
   });
   vif.addElementOnTheBeginning(type);

  }

 }

 /**
  * Modal dialog for entering a user code. OK does not close it at once: a worker thread shows a
  * five-step progress bar first and then stores the text in ret.
  */
 private class GetUserCode extends AutoclickerDialogPanel implements Runnable, ActionListener
 {
  private static final long serialVersionUID = 1L;
  private JProgressBar progress;
  private JTextField textField;
  private JPanel centerPanel;
  /**
   * Null until the worker finishes; actionPerformed of the outer panel reads it after doShow.
   */
  private String ret = null;

  public GetUserCode(String initialCode)
  {
   super(ProcedurePanel.this.panel.getFrame(), LangSupportEditor.EnterProcedureCode(), Dialog.ModalityType.APPLICATION_MODAL);
   add(centerPanel = new JPanel(), BorderLayout.CENTER);
   centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
   centerPanel.add(textField = new JTextField(initialCode, 20));
   add(createOKCancelButtons(this, this, true), BorderLayout.SOUTH);
  }

  @Override
  public void run()
  {
   // The check and the disabling happen together under the lock, so a second OK click during a run
   // returns early and only one worker proceeds.
   synchronized (this)
   {
    if (!okButton.isEnabled())
     return;
    okButton.setEnabled(false);
    CancelButton.setEnabled(false);
   }
   // A progress bar with range 0..5 is inserted at the top, and pack enlarges the dialog to fit
   // it.
   centerPanel.add(progress = new JProgressBar(0, 5), 0);
   dialog.pack();
   dialog.validate();
   // Five steps one second apart take about five seconds; values 0 to 4 are posted to the event
   // thread. An interrupt sets i to 5 and ends the loop early.
   for (int i = 0; i < 5; i++)
   {
    final int newValue = i;
    SwingUtilities.invokeLater(new Runnable()
    {
     @Override
     public void run()
     {
      progress.setValue(newValue);
      GetUserCode.this.dialog.validate();
      GetUserCode.this.dialog.repaint();
     }
    });
    try
    {
     Thread.sleep(1000);
    } catch (InterruptedException e)
    {
     i = 5;
    }

   }
   // The text is captured before the dialog closes, so ret is set only when this run completes.
   this.ret = textField.getText();
   dialog.setVisible(false);
   dialog.dispose();

  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
   if (e.getSource() == okButton)
   {
    // A separate thread keeps the event thread free to paint the progress updates. Cancel closes
    // the dialog without setting ret.
    new Thread(this).start();
   }
   else if (e.getSource() == CancelButton)
   {
    dialog.setVisible(false);
    dialog.dispose();
   }
   else
    throw new RuntimeException();
  }

  @Override
  public void doShow()
  {
   super.doShow();
  }
 }
}
