/*
 * Unchecked exception that wraps a parsing failure as its cause and keeps the expression text that
 * failed, readable through getExpression.
 */
package ktm.lordui.grammatica.exceptions;

public class AutoclickerParsingException extends RuntimeException {
	
	
	private static final long serialVersionUID = 1L;

	
	private String expression;
	
	
	
	public AutoclickerParsingException(String expression, Exception e) {
		super(e);
		
		this.expression = expression;
	}
	
	public String getExpression() {
		return expression;
	}

	
}
