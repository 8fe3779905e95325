/*
 * Base JTree for the save dialog. It draws each node as a tristate checkbox and keeps an include
 * state per node in a map keyed by the node object. Subclasses act as the model and supply parent
 * lookup and labels. A click toggles one node, pushes the new value down to its descendants and
 * rebuilds each ancestor from its children. The select-all box sets the root the same way, and
 * after each click the tree sets that box from the root. A node with no entry counts as INCLUDE.
 */
package ktm.lordui.gui.saveLui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.gui.TristateCheckBox;

public abstract class SavePanelTree extends JTree implements TreeCellRenderer,ItemListener,MouseListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Clicks skip UNSELECTABLE nodes, and downward propagation leaves them unchanged.
	 */
	protected static final int INCLUDE = 1;
	protected static final int HALF_INCLUDE = 2;
	protected static final int EXNCLUDE = 3;
	protected static final int UNSELECTABLE = 4;
	
	
	private Map<Object,Integer> state;
	/**
	 * The renderer fills both maps, creating one checkbox per node and reusing it on every paint.
	 * clicked reads the cached checkbox to learn what is shown.
	 */
	private Map<TristateCheckBox, Object> checkBoxToPE;
	private Map<Object, TristateCheckBox> peToCheckbox;
	private JCheckBox selectAll;
	
	public SavePanelTree(JCheckBox selectAll) {
		this.selectAll = selectAll;
		selectAll.addItemListener(this);
		addMouseListener(this);
		state = new HashMap<Object,Integer>();
		checkBoxToPE = new HashMap<TristateCheckBox,Object>();
		peToCheckbox = new HashMap<Object, TristateCheckBox>();
	}
	
	protected void init() {
		this.state.put(getModel().getRoot(),INCLUDE);
	}
	
	protected Integer getValue(Object key) {
		return state.get(key);
	}
	
	protected abstract String getText(Object value);
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		
		TristateCheckBox checkbox = peToCheckbox.get(value);
		if(checkbox == null) {
			checkbox = new TristateCheckBox();
			checkBoxToPE.put(checkbox,value);
			peToCheckbox.put(value, checkbox);
			
			checkbox.setText(getText(value));
		}
		
		// The first time a node is rendered, INCLUDE is written for it in the map.
		if(state.get(value) == null) {
			state.put(value,INCLUDE);
		}
		{
			switch(state.get(value)) {
			case INCLUDE:
				checkbox.setSelected(true);
				checkbox.setHalfSelected(false);
				checkbox.setEnabled(true);
				break;
			// The half state leaves the plain selected flag as it was.
			case HALF_INCLUDE:
				checkbox.setHalfSelected(true);
				checkbox.setEnabled(true);
				break;
			case EXNCLUDE:
				checkbox.setSelected(false);
				checkbox.setHalfSelected(false);
				checkbox.setEnabled(true);
				break;
			case UNSELECTABLE:
				checkbox.setSelected(false);
				checkbox.setHalfSelected(false);
				checkbox.setEnabled(false);
				break;
			default:
				throw new RuntimeException(state.get(value)+"");
			}
		}
		
		return checkbox;	
	}

	protected abstract Object getParent(Object obj);
	
	/**
	 * Walks from the node's parent up to the root, rebuilding each ancestor from its children. All
	 * included gives INCLUDE, all excluded or locked gives EXNCLUDE, and a mix or any half child
	 * gives HALF_INCLUDE. Ancestors with no entry or marked UNSELECTABLE keep their state, but the
	 * walk still goes on upward.
	 */
	private void propagateUp(Object pe) {
		Object parent = getParent(pe);
		
		if(parent == null)
			return;
		
		//find out the status
		boolean selected = false;
		boolean deselected = false;
		for(int i = 0;i != getModel().getChildCount(parent);i++) {
			Object child = getModel().getChild(parent,i);
			if(state.get(child) == null) {
				//default value - selected!
				selected = true;
			}else {
				switch(state.get(child)) {
				case INCLUDE:
					selected = true;
					break;
				case UNSELECTABLE:
				case EXNCLUDE:
					deselected = true;
					break;
				case HALF_INCLUDE:
					deselected = true;
					selected = true;
					break;
				default:
					throw new RuntimeException(state.get(child)+"");
				}
			}
		}
		if(state.get(parent) != null && state.get(parent) != UNSELECTABLE) {
			if(selected == deselected){
				state.put(parent, HALF_INCLUDE);
			}else {
				state.put(parent, selected?INCLUDE:EXNCLUDE);
			}
		}

		propagateUp(parent);
	}

	/**returns the status*/
	protected int propagateDown(Object pe,int value) {
		//find out the status
		boolean foundSelected = false;
		boolean foundDeselected = false;
		
		for(int i = 0;i != getModel().getChildCount(pe);i++) {
			Object child = getModel().getChild(pe,i);
			
			boolean unselectable = state.get(child) != null && state.get(child) == UNSELECTABLE;
			if(!unselectable) {
				int localValue = propagateDown(child,value);
				state.put(child, localValue);
				switch(localValue) {
				case INCLUDE:
					foundSelected = true;
					break;
				case EXNCLUDE:
				case UNSELECTABLE:
					foundDeselected = true;
					break;
				case HALF_INCLUDE:
					foundDeselected = true;
					foundSelected = true;
					break;
				}
			}else {
				foundDeselected = true;
			}
		}
		
		if(foundDeselected) {
			if(foundSelected)
				return HALF_INCLUDE;
			else
				return EXNCLUDE;
		}else {
			if(foundSelected)
				return INCLUDE;
			else
				return value;
		}
	}

	/**returns if root is selected*/
	public boolean rootSelected() {
		// A missing root entry counts as included; HALF_INCLUDE gives false.
		Integer st = state.get(getModel().getRoot());
		if(st == null)
			st = INCLUDE;
		
		return st == INCLUDE;
	}
	
	public void clicked(Object pe) {
		if(state.get(pe) == UNSELECTABLE)
			return;
		TristateCheckBox value = peToCheckbox.get(pe);

		
		// A ticked box becomes EXNCLUDE and anything else becomes INCLUDE. This relies on the
		// renderer having cached a checkbox for the node.
		int newVal = value.isSelected()?EXNCLUDE:INCLUDE;
		
		
		state.put(pe, newVal);
		
		
		int propDownVal = propagateDown(pe,newVal);
		// If locked descendants leave a mix, the node keeps HALF_INCLUDE instead of the clicked
		// value.
		if(propDownVal != newVal) {
			state.put(pe, propDownVal);
		}

		propagateUp(pe);
	}

	public void setItemUnsavable(ClickerObjectInterface pe) {
		// The select-all box is unticked, coloured red and disabled, and this tree stops listening
		// to it.
		selectAll.removeItemListener(this);
		selectAll.setSelected(false);
		selectAll.setForeground(Color.red);
		selectAll.setEnabled(false);
		
		int newVal = UNSELECTABLE;
		
		
		state.put(pe, newVal);
		
		
		// The return value is ignored, so the locked node stays UNSELECTABLE whatever its children
		// hold.
		propagateDown(pe,newVal);

		propagateUp(pe);
	}
	
	public void setRootSelected(boolean selected) {
		int newVal = selected?INCLUDE:EXNCLUDE;
		
		state.put(getModel().getRoot(), newVal);
		
		// No upward step follows, since the root has no parent.
		int propDownVal = propagateDown(getModel().getRoot(),newVal);
		if(propDownVal != newVal) {
			state.put(getModel().getRoot(), propDownVal);
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() == selectAll) {
			setRootSelected(selectAll.isSelected());
			repaint();
		}else
			throw new RuntimeException(e.toString());
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		TreePath tp = getPathForLocation(e.getX(), e.getY());
		if(tp != null) {
			Object pe = tp.getLastPathComponent();
			clicked(pe);
			// The listener is detached while the box is set, so itemStateChanged does not fire and
			// reset the whole tree to the root's value.
			selectAll.removeItemListener(this);
			selectAll.setSelected(rootSelected());
			selectAll.addItemListener(this);
			repaint();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}
}
