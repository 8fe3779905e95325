package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ktm.lordui.data.dataElement.javaObjectsSupport.DynamicJavaCodeElement;
import ktm.lordui.data.javaObjectSupport.ClassListing;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.propertiesPanel.AbstractPropertiesPanel;

/**
 * Panel of dataelement which executes dynamically compiled java code
 *
 */
public class JavaDynamicCodeElementPanel extends AbstractPropertiesPanel implements DocumentListener, MouseListener, ActionListener
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Debug button - when pushed it checks if java code compilation goes without errors
	 */
	private JButton debug;
	
	private JTextArea area;
	
	private MainPanel mainPanel;

	/**
	 * Constructor of data element panel
	 * @param javaDC - java dynamic code element
	 * @param mainPanel
	 */
	public JavaDynamicCodeElementPanel(DynamicJavaCodeElement javaDC, MainPanel mainPanel) {
		super(javaDC);
		this.mainPanel = mainPanel;

		this.setLayout(new BorderLayout());
		
		this.debug = new JButton("Debug");
		this.add(this.debug, BorderLayout.NORTH);
		this.debug.addActionListener(this);
		
		this.area = new JTextArea(javaDC.getString(0));
		this.add(area);
		this.area.getDocument().addDocumentListener(this);
		
		area.setTabSize(2);
		area.addMouseListener(this);

	}
	
	private boolean isClassNameChar(char chr)
	{
		if(chr>='a' && chr<='z')
			return true;
		if(chr>='A' && chr<='Z') 
			return true;
		if(chr>='0' && chr<='9') 
			return true;
		switch(chr)
		{
		case '_': return true;
		}
		return false;
	}
	
	private void valueChanged()
	{
		((DynamicJavaCodeElement)this.getDataElement()).setValue(0, area.getText());
		this.debug.setText("Debug");
	}

	public void changedUpdate(DocumentEvent arg0) 
	{
		valueChanged();
	}

	public void insertUpdate(DocumentEvent arg0) 
	{
		valueChanged();
	}

	public void removeUpdate(DocumentEvent arg0) 
	{
		valueChanged();
	}

	public void mouseClicked(MouseEvent arg0) {}

	public void mousePressed(MouseEvent arg0) {}

	public void mouseReleased(MouseEvent e)
	{
		if(e.getButton() == MouseEvent.BUTTON3)
		{
			Point p = e.getPoint();
			area.setCaretPosition(area.viewToModel(p));
			int pos = area.getCaretPosition();
			String text = area.getText();
			if(text.length() == 0)
				return;
			// caret may sit after the last character
			if(pos >= text.length())
				pos = text.length()-1;
			int p1 = pos;
			while(p1>0 && isClassNameChar(text.charAt(p1)))
				p1--;
			if(!isClassNameChar(text.charAt(p1)))
				p1++;
			int p2 = pos;
			while(p2 < (text.length()-1) && isClassNameChar(text.charAt(p2)))
				p2++;
			if(isClassNameChar(text.charAt(p2)))
				p2++;
			if(p1 < p2)
			{
				String name = text.substring(p1, p2);
				List<String> packageName = ClassListing.getClassNames(name);
				JPopupMenu pm = new JPopupMenu();
				for(int i=0; i<packageName.size(); i++)
				{
					String classPath = packageName.get(i);
					if(classPath.endsWith(".class"))
						classPath = classPath.substring(0, classPath.length()-6);
					classPath = classPath.replace("/", ".").replace("\\", ".");
					JMenuItem mi = new JMenuItem("import " + classPath);
					pm.add(mi); 
					mi.addActionListener(this);
				}
				pm.show(area, e.getX(), e.getY());
				return;
			}
		}
	}
	
	public void mouseEntered(MouseEvent arg0) {}

	public void mouseExited(MouseEvent arg0) {}

	public void actionPerformed(ActionEvent ae) 
	{
		if(ae.getSource() instanceof JMenuItem)
		{
			area.setText(((JMenuItem)ae.getSource()).getText()+";\n"+area.getText());
		}
		else if(ae.getSource() == this.debug){
			this.debug.setText("Debug");
			if(((DynamicJavaCodeElement)getDataElement()).compile(mainPanel, null)){
				this.debug.setText("Debug - OK");
			}
		}
		else
			throw new RuntimeException(ae.getSource().toString());
	}

}
