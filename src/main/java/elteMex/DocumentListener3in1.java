/*
 * Routes all three DocumentListener callbacks to the single abstract valueChanged method, so
 * subclasses handle edits, insertions and removals alike.
 */
package elteMex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 
 * DocumentListener laczacy w jedna metode zmiany, wstawienia lub usuniecia elementu z Documentu.
 *
 */

public abstract class DocumentListener3in1 implements DocumentListener{

	
	/**
	 * An optional value fixed at construction and returned by getData; the listener itself never
	 * reads it.
	 */
	private Object data;
	
	
	public DocumentListener3in1(){
		data = null;
	}
	
	public DocumentListener3in1(Object data){
		this.data = data;
	}
	
	public Object getData(){
		return data;
	}
	
	public void changedUpdate(DocumentEvent event) {
		valueChanged(event);
	}


	public void insertUpdate(DocumentEvent event) {
		valueChanged(event);	
	}

	
	public void removeUpdate(DocumentEvent event) {
		valueChanged(event);
	}

	
	protected abstract void valueChanged(DocumentEvent event);
	
}
