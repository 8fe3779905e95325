package exceptions;

import java.awt.Component;

import javax.swing.JOptionPane;

public class UserInformationException extends Exception {
	private static final long serialVersionUID = -7950690125268633084L;

	public UserInformationException(String string) {
		super(string);
	}

	public UserInformationException(Exception e) {
		super(e);
	}

	public void inform(Component component) {
		this.printStackTrace();
		JOptionPane.showMessageDialog(component, this.getMessage());
	}
}
