/*
 * Presents a parsed JDOM element tree through the FlagaXML interface, so callers can walk XML as
 * nested "flags". Each wrapper holds one element and the wrapper it was reached from. Child
 * lookups build fresh wrappers that point back to this one. The static loaders parse a file or a
 * UTF-8 string with external entities and DTD loading switched off, and wrap the root element with
 * a null parent. On an I/O or parse error they print the message and return null, so callers must
 * check the result.
 */
package ktm.lordui.io.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import elteMex.xml.FlagaXML;

public class XML_JDOM_Flag implements FlagaXML {

	/**
	 * Null for roots made by the static loaders; for any other wrapper it is the flag whose lookup
	 * created it.
	 */
	private FlagaXML parent;
	
	private Element node;
	
	public XML_JDOM_Flag(Element node, FlagaXML parent) {
		this.node = node;
		this.parent = parent;
	}
	
	@Override
	public String name() {
		return node.getName();
	}

	/**
	 * Each pattern is a regex matching a literal backslash and then a word. "\and" is replaced
	 * last, so "\andlt" becomes "&lt" rather than "<".
	 */
	private String unescape(String val) {
		return val.replaceAll("\\\\lt", "<").replaceAll("\\\\gt", ">").replaceAll("\\\\and", "&");
	}
	
	@Override
	public String caption() {
		// JDOM's getText returns only text held directly by this element, not the text of its
		// children.
		return unescape(node.getText());
	}

	@Override
	public List<FlagaXML> getSubFlags() {
		List<FlagaXML> subFlags = new LinkedList<FlagaXML>();
		// New wrappers are built on every call, so two calls return distinct lists and distinct
		// flag objects for the same elements.
		for(int i=0;i<node.getChildren().size();i++) {
			subFlags.add(new XML_JDOM_Flag(node.getChildren().get(i), this));
		}
		return subFlags;
	}

	@Override
	public List<FlagaXML> getSubFlags(String name) {
		List<FlagaXML> subFlags = new LinkedList<FlagaXML>();
		List<Element> jdomSubFlags = node.getChildren(name);
		for(int i=0;i<jdomSubFlags.size();i++) {
			subFlags.add(new XML_JDOM_Flag(jdomSubFlags.get(i), this));
		}
		return subFlags;
	}

	@Override
	public FlagaXML getSubflag(String name, boolean throwExceptions) {
		List<Element> jdomSubFlags = node.getChildren(name);
		// When throwExceptions is true, zero or several matching children both throw. When it is
		// false, a missing child gives null and duplicates quietly give the first one.
		if(throwExceptions) {
			if(jdomSubFlags.size() != 1) {
				throw new RuntimeException("Not one flag: "+name+" under "+node.getName());
			}
		}
		if(jdomSubFlags.size() == 0) return null;
		return new XML_JDOM_Flag(jdomSubFlags.get(0), this);
	}

	@Override
	public FlagaXML getSubflag(String name, String field, String fieldValue) {
		List<Element> jdomSubFlags = node.getChildren(name);
		for(int i=0;i<jdomSubFlags.size();i++) {
			// Children without the attribute are skipped. The first child whose attribute value
			// equals fieldValue exactly wins, and null is returned if none match.
			if(jdomSubFlags.get(i).getAttribute(field) != null) {
				if(jdomSubFlags.get(i).getAttribute(field).getValue().equals(fieldValue)) {
					return new XML_JDOM_Flag(jdomSubFlags.get(i), this);
				}
			}
		}
		return null;
	}

	@Override
	public String field(String fieldName) {
		Attribute attribute = node.getAttribute(fieldName);
		// An absent attribute yields null, not an empty string.
		if (attribute == null) return null;
		return attribute.getValue();
	}

	@Override
	public void writeOutNotConsumed(String string) {
	}

	@Override
	public void setNotConsumed() {
	}

	@Override
	public void setConsumed() {
	}

	@Override
	public FlagaXML getParent() {
		return parent;
	}

	/**
	 * Creates a parser that does not resolve external entities or DTDs.
	 */
	private static SAXBuilder createBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	/**
	 * Loads an XML project file.
	 */
	public static FlagaXML loadProject(File xmlFile) {
		SAXBuilder builder = createBuilder();
		try {
			Document document = (Document) builder.build(xmlFile);
			Element rootNode = document.getRootElement();
			return new XML_JDOM_Flag(rootNode, null);
		} catch (IOException io) {
			System.out.println(io.getMessage());
		} catch (JDOMException jdomex) {
			System.out.println(jdomex.getMessage());
		}
		return null;
	}

	public static FlagaXML loadDataElement(String dataElementXML) {
		SAXBuilder builder = createBuilder();
		try {
			// getBytes("UTF-8") declares UnsupportedEncodingException, which is an IOException and
			// is caught below.
			Document document = (Document) builder.build(new ByteArrayInputStream(dataElementXML.getBytes("UTF-8")));
			Element rootNode = document.getRootElement();
			return new XML_JDOM_Flag(rootNode, null);
		} catch (IOException io) {
			System.out.println(io.getMessage());
		} catch (JDOMException jdomex) {
			System.out.println(jdomex.getMessage());
		}
		return null;
	}
	
	/**
	 * Returns the name of the first child element of the root, or null if there is none.
	 */
	public static String getFirstSubflagName(String input) {
		SAXBuilder builder = createBuilder();
		try {
			Document document = (Document) builder.build(new ByteArrayInputStream(input.getBytes("UTF-8")));
			Element rootNode = document.getRootElement();
			if(rootNode == null) return null;
			List<Element> l = rootNode.getChildren();
			// Only element children count, so "<a>text<b/><c/></a>" gives "b".
			if(l != null && l.size() > 0)
				return l.get(0).getName();
			return null;
		} catch (IOException io) {
			System.out.println(io.getMessage());
		} catch (JDOMException jdomex) {
			System.out.println(jdomex.getMessage());
		}
		return null;
		
	}
	
}
