package ktm.lordui.data.dataElement.window.genericWindow;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import ktm.lordui.data.AutoclickerData;
import ktm.lordui.data.Memory;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObject;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectType;
import ktm.lordui.grammatica.treeElements.AbstractTreeElement;
import ktm.lordui.grammatica.treeElements.AtomValue;
import ktm.lordui.gui.ImagePanel;
import ktm.lordui.lang.LangSupportEngine;

/**
 * Main code for building GUI objects.
 *
 */
public class GenericWindowBuilder {

	/**
	 * GUI panel target object representing a new variable
	 */
	public static final String COMPONENT_target_variable = "COMPONENT_VARIABLE";

	//************************** BUTTONS ************************		
	/**
	 * Button OK - general use
	 */
	public static final String BUTTON_OK = "BUTTON_OK";
	/**
	 * Button - full definition
	 */
	public static final String BUTTON = "BUTTON";
	/**
	 * Button = text value
	 */
	public static final String BUTTON_text = "TEXT";
	/**
	 * Button = action    parameters (procedure name, arguments, player name)
	 */
	public static final String BUTTON_action = "ACTION";
	//************************** IMAGE ************************	
	/**
	 * Image  - definition
	 */
	public static final String IMAGE = "IMAGE";
	/**
	 * Image - scalable -> boolean
	 */
	public static final String IMAGE_scalable = "SCALABLE";
	//************************** FIELD ************************
	/**
	 * Field - definition
	 */
	public static final String FIELD = "FIELD";
	/**
	 * Field - editable -> boolean
	 */
	public static final String FIELD_editable = "EDITABLE";
	/**
	 * Field - initial text
	 */
	public static final String FIELD_initial_value = "INIT_VALUE";
	/**
	 * Field - component - procedure name
	 */
	public static final String FIELD_on_change_procedure_name = "CALL_ON_CHANGE";
	/**
	 * Field - component - caller of the procedure - name
	 */
	public static final String FIELD_on_change_player_name = "ON_CHANGE_PLAYER";
	//************************** PROGRESS ************************
	/**
	 * Progress bar = name, definition defines the object,
	 */
	public static final String PROGRESS = "PROGRESS";
	/**
	 * Progress bar = minimum value
	 */
	public static final String PROGRESS_minimum = "MINIMUM";
	/**
	 * Progress bar = maximum value
	 */
	public static final String PROGRESS_maximum = "MAXIMUM";
	/**
	 * Progress bar = current value
	 */
	public static final String PROGRESS_value = "VALUE";
	
	
	//**************************CONTAINERS ************************

	/**
	 * Column panel, the definition manages its rules
	 */
	public static final String COLUMN = "COLUMN";
	/**
	 * Row panel, the definition manages its rules
	 */
	public static final String ROW = "ROW";
	
	/**
	 * A target panel to store component (and its sub-components) to.
	 */
	public static final String COMPONENT_ID = "COMPONENT_ID";
	
	/**
	 * A window we are editing.
	 */
	private GenericWindowPanel windowObject;
	
	public GenericWindowBuilder(GenericWindowPanel windowObject) {
		this.windowObject = windowObject;
	}
	
	/**
	 * Builds one description into the given panel. Index 0 names the element type, and an unknown
	 * type throws. COLUMN and ROW nest their children in a new panel by recursing.
	 */
	public void createPanel(JPanel panel, List<AbstractTreeElement> description, Memory state) {
		AutoclickerData data = state.getAutoclickerData();
		String elementType = (String) description.get(0).calculate(state,data).getValue();
		if (elementType.equalsIgnoreCase(COLUMN) || (elementType.equalsIgnoreCase(ROW))) {
			
			JPanel childPanel = new JPanel();
			panel.add(childPanel);
			// COLUMN stacks children vertically and ROW lays them out horizontally.
			childPanel.setLayout(new BoxLayout(childPanel, (elementType.equalsIgnoreCase(COLUMN) ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS)));
			int i = 1;
			while( i < description.size()) {
				ClickerObjectInterface obj = description.get(i).calculate(state, data);
				// String entries are keywords of the container itself. Any other entry is taken as
				// a nested description and built inside the child panel.
				if (obj.getType() == ObjectType.String) {
					// load params
					String subObjType = (String) obj.getValue();
						
					if (subObjType.equalsIgnoreCase(COMPONENT_target_variable)) {
						// store component as a variable (with global flag)
						storeComponentAsVariable(childPanel, description, i, state);						
						// COMPONENT_VARIABLE consumes its value at i+1 even when
						// storeComponentAsVariable stores nothing.
						i+=2;
					} else if (subObjType.equalsIgnoreCase(BUTTON_OK)) {
						addOKButton(panel, state);
						i++;
					} else throw new AutoclickerRuntimeException("Unknown GUI object: "+subObjType);
				}else {
					List<AbstractTreeElement> panelDescription = obj.getArrayValue();
					createPanel(childPanel, panelDescription, state);
					i++;
				}
			}
		} else if (elementType.equalsIgnoreCase(BUTTON_OK)) {
			addOKButton(panel, state);
		} else if (elementType.equalsIgnoreCase(BUTTON)) {
			JButton button = new JButton("Button");
			// The button sits in its own wrapper panel, and that wrapper receives the minimum size
			// set below.
			JPanel p = new JPanel();
			panel.add(p);
			p.add(button);

			// more concrete settings
			int i = 1;
			while(i<description.size()) {
				// load params
				String property = (String) description.get(i).calculate(state, data).getValue();
					
				if (property.equalsIgnoreCase(COMPONENT_target_variable)) {
					storeComponentAsVariable(button, description, i, state);						
					i+=2;
				} else if (property.equalsIgnoreCase(BUTTON_text)) {
					button.setText((String) description.get(i+1).calculate(state, data).getValue());
					i+=2;
				} else if (property.equalsIgnoreCase(BUTTON_action)) {
					// ACTION    parameters (procedure name, arguments, player name)
					if (i+3>=description.size()) throw new AutoclickerRuntimeException("Wrong button expression");
					String procName = (String) description.get(i+1).calculate(state, data).getValue();
					List<AbstractTreeElement> arguments = description.get(i+2).calculate(state, data).getArrayValue();
					String playerName = (String) description.get(i+3).calculate(state, data).getValue();
					addCustomButtonAction(panel, button, state, procName, arguments, playerName);
					i += 4;
				} else {
					throw new AutoclickerRuntimeException("Invalid button property: "+property);
				}
			} 
			// The wrapper's minimum size is raised to at least the button's preferred size. For
			// example, a minimum of 10x10 and a preferred size of 80x25 give 80x25.
			p.setMinimumSize(new Dimension(Math.max(p.getMinimumSize().width, button.getPreferredSize().width),
					Math.max(p.getMinimumSize().height, button.getPreferredSize().height)));
		} else if (elementType.equalsIgnoreCase(IMAGE)) {
			// An image takes its picture at index 1, so its properties start at index 2.
			BufferedImage img = description.get(1).calculate(state, data).getImage();
			ImagePanel imgPanel = new ImagePanel(img);
			imgPanel.setRepaintComponent(windowObject);
			// Scaling stays off unless the SCALABLE property turns it on.
			imgPanel.setScalable(false);
			imgPanel.setMinimumSize(new Dimension(10, 10));
			panel.add(imgPanel);

			// more concrete settings
			int i = 2;
			while(i<description.size()) {
				// load params
				String property = (String) description.get(i).calculate(state, data).getValue();
					
				if (property.equalsIgnoreCase(COMPONENT_target_variable)) {
					storeComponentAsVariable(imgPanel, description, i, state);						
					i+=2;
				} else if (property.equalsIgnoreCase(IMAGE_scalable)) {
					imgPanel.setScalable((boolean) description.get(i+1).calculate(state, data).getValue());
					i+=2;
				} else {
					throw new AutoclickerRuntimeException("Unknown Image property: "+property);
				}
			}
		} else if (elementType.equalsIgnoreCase(FIELD)) {
			GenericTextField tf = new GenericTextField(windowObject);
			panel.add(tf);
			// The field is added before initDuringRuntime, which may store it as a variable and
			// register its change listener.
			tf.initDuringRuntime(description, state);
		} else if (elementType.equalsIgnoreCase(PROGRESS)) {
			JProgressBar progressBar = new JProgressBar();

			// more concrete settings
			int i = 1;
			while(i<description.size()) {
				// load params
				String property = (String) description.get(i).calculate(state, data).getValue();
					
				if (property.equalsIgnoreCase(COMPONENT_target_variable)) {
					storeComponentAsVariable(progressBar, description, i, state);						
					i+=2;
				} else if (property.equalsIgnoreCase(PROGRESS_minimum)) {
					// The progress bar's model keeps minimum <= value <= maximum, so property
					// order matters. VALUE 150 given before MAXIMUM 200 is clamped to the default
					// maximum of 100.
					progressBar.setMinimum(description.get(i+1).calculate(state, data).getIntegerValue());
					i+=2;
				} else if (property.equalsIgnoreCase(PROGRESS_maximum)) {
					progressBar.setMaximum(description.get(i+1).calculate(state, data).getIntegerValue());
					i+=2;
				} else if (property.equalsIgnoreCase(PROGRESS_value)) {
					progressBar.setValue(description.get(i+1).calculate(state, data).getIntegerValue());
					i+=2;
				} else {
					throw new AutoclickerRuntimeException("Invalid progressbar property: "+property);
				}
			} 
			panel.add(progressBar);
		} else throw new AutoclickerRuntimeException("Unknown GUI object: "+elementType);
		
	}
	
	/**
	 * Store newly created GUI object of the stated type in the variable list (under stated name and scope).
	 * @param object
	 * @param description
	 * @param i
	 * @param state
	 */
	static void storeComponentAsVariable(Object object, List<AbstractTreeElement> description, int i, Memory state) {
		// The value at i+1 is a list of [name, global flag]. A null or empty name stores nothing.
		AutoclickerData data = state.getAutoclickerData();
		// name and global
		List<AbstractTreeElement> variable = description.get(i+1).calculate(state, data).getArrayValue();
		AtomValue variableNameValue = (AtomValue) variable.get(0);
		if (variableNameValue.getValue() == null) return;  // empty name - do not store into variables
		String variableName = variableNameValue.getStringValue();
		if (variableName == null || variableName.equals("")) return;
		boolean variableGlobal = ((AtomValue) variable.get(1)).getBooleanValue();

		ObjectType type = null;
		// Any object other than these four kinds throws a plain RuntimeException rather than
		// AutoclickerRuntimeException.
		if (object instanceof JButton) type = ObjectType.WindowObjectButton;
		else if (object instanceof GenericTextField) type = ObjectType.WindowObjectTextField;
		else if (object instanceof JPanel) type = ObjectType.WindowObjectContainer;
		else if (object instanceof JProgressBar) type = ObjectType.WindowObjectProgress;
		else throw new RuntimeException("Unknown type of object: "+object);
		// variable
		ClickerObject guiObjectVariable = new ClickerObject(type, object, variableName);
		// store var
		state.setVariable(guiObjectVariable, variableGlobal);
	}
	
	/**
	 * Add an ActionListener to a custom button - calling a procedure.
	 * @param panel
	 * @param button
	 * @param state
	 * @param procName
	 * @param arguments
	 * @param playerName
	 */
	private void addCustomButtonAction(JPanel panel, JButton button, Memory state, String procName,
			List<AbstractTreeElement> arguments, String playerName) {
		// The procedure is looked up on each click, not when the window is built. A missing
		// procedure throws on the event thread, and nothing is queued.
		button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// find the procedure
						Procedure proc = state.getAutoclickerData().getProcedures().getProcedure(procName);
						if (proc == null) throw new AutoclickerRuntimeException(LangSupportEngine.ProcedureNotFound(procName));
						
						// The argument elements are handed over as they were built, without being
						// calculated again here.
						ProcedureCallByNameElement.addProcedureCall(procName, playerName, state, arguments);

						
					}});
	}

	/**
	 * Add an ActionListener to the OK button - accept the content of the window.
	 * @param panel
	 * @param state
	 */
	private void addOKButton(JPanel panel, Memory state) {
		
		JButton button = new JButton("OK");
		JPanel p = new JPanel();
		panel.add(p);
		p.add(button);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The window closes only when accept returns true.
				if (windowObject.accept(state)) {
					windowObject.hide();
				}
				
			}
			
		});
		
	}

	/**
	 * Get a readable name (translated to the current language or full class name if it is a custom class for a component.
	 * @param clazz
	 * @return
	 */
	public static String getGUIClassName(Class<?> clazz) {
		// These checks compare exact classes, so a subclass such as GenericTextField falls through
		// to the unknown-type name with its full class name.
		if (clazz.equals(JTextField.class)) return LangSupportEngine.GUI_TEXT_FIELD();
		if (clazz.equals(JButton.class)) return LangSupportEngine.GUI_BUTTON();
		if (clazz.equals(JProgressBar.class)) return LangSupportEngine.GUI_PROGRESS_BAR();
		return LangSupportEngine.UNKNOWN_OBJECT_TYPE2(clazz.getName());
	}


	
	

}
