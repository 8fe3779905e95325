/*
 * Unchecked exception for a missing variable: both message getters build the same text from the
 * stored name, and showMessage shows that text in a Swing dialog over the given window.
 */
package ktm.lordui.grammatica.exceptions;

import java.awt.Window;

import javax.swing.JOptionPane;

public class VariableNotFound extends RuntimeException {

	
	private static final long serialVersionUID = 1L;
	
	
	private String variableName;
	
	
	public VariableNotFound(String variableName) {
		super();
		this.variableName = variableName;
	}
	
	@Override
	public String getMessage() {
		return "Variable not found: " + variableName;
	}
	
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}
	
	public void showMessage(Window w) {
		JOptionPane.showMessageDialog(w, getMessage());
	}

}
