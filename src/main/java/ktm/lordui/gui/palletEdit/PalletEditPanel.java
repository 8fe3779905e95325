package ktm.lordui.gui.palletEdit;

import io.SaveByteBufferToByteArray;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import ktm.lordui.data.AbstractDataElementPalletElement;
import ktm.lordui.data.DataElementPalletMenu;
import ktm.lordui.data.DataElementTemplateElement;
import ktm.lordui.data.DataElementType;
import ktm.lordui.data.ImageOrIcon;
import ktm.lordui.data.UISettings;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.palletModel.DataElementsTreeModel;
import ktm.lordui.gui.abstractpanel.AutoclickerDialogPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.mainWindow.pallet.DataElementPalletListPanel;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;
import ktm.lordui.io.SaveByteBufferLordui;
import ktm.lordui.lang.LangSupportEditor;

/**
 * Editor of the user palettes (all palettes but the built-in Simple and Default ones). Palettes are edited on copies;
 * OK stores them in ~/.lordui/pallets (when storing the configuration is on) and refreshes the palette panel.
 */
public class PalletEditPanel extends AutoclickerDialogPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static final int BEFORE = 0, INTO = 1, AFTER = 2;

	private MainPanel mainPanel;
	private DataElementPalletListPanel pallets;
	private Map<String, DataElementsTreeModel> edited = new HashMap<String, DataElementsTreeModel>();
	private List<String> deleted = new ArrayList<String>();
	private boolean changed = false;
	private DataElementsTreeModel model;

	private JComboBox<String> paletteCombo;
	private JTree paletteTree, sourceTree;
	private JButton define, deletePalette, restoreDefault, addBefore, addInto, addAfter, remove, createMenu, createStep, moveUp,
			moveDown, save, load;

	public PalletEditPanel(JFrame frame, MainPanel mainPanel) {
		super(frame, LangSupportEditor.EDIT_PALLET(), Dialog.ModalityType.MODELESS);
		this.mainPanel = mainPanel;
		pallets = mainPanel.getEditDataElementsMainPanel().getPallet();

		JPanel north = new JPanel();
		add(north, BorderLayout.NORTH);
		north.add(new JLabel(LangSupportEditor.YOUR_PALLET() + ": "));
		north.add(paletteCombo = new JComboBox<String>());
		for (int i = 0; i < pallets.getPalletsCount(); i++)
			if (!isBuiltIn(pallets.getModelName(i)))
				paletteCombo.addItem(pallets.getModelName(i));
		paletteCombo.addActionListener(this);
		define = addButton(north, LangSupportEditor.DEFINE(), null);
		deletePalette = addButton(north, LangSupportEditor.DELETE_PALETTE(), null);
		deletePalette.setEnabled(isStoringOn());
		restoreDefault = addButton(north, LangSupportEditor.restoreDefaultPallet(), null);

		JPanel center = new JPanel();
		center.setLayout(new BoxLayout(center, BoxLayout.X_AXIS));
		add(center);
		paletteTree = addTree(center, LangSupportEditor.YOUR_PALLET(), new DataElementsTreeModel());
		JPanel buttons = new JPanel(new GridLayout(0, 1));
		center.add(buttons);
		addBefore = addButton(buttons, LangSupportEditor.ADD_BEFORE(), StyleManagerLordUIGreen.getInsertOver());
		addInto = addButton(buttons, LangSupportEditor.ADD_INTO(), StyleManagerLordUIGreen.getInsertInto());
		addAfter = addButton(buttons, LangSupportEditor.ADD_AFTER(), StyleManagerLordUIGreen.getInsertBelow());
		remove = addButton(buttons, LangSupportEditor.REMOVE(), StyleManagerLordUIGreen.getRemove());
		createMenu = addButton(buttons, LangSupportEditor.CREATE_MENU(), StyleManagerLordUIGreen.getCreateMenu());
		createStep = addButton(buttons, LangSupportEditor.createCustomStep(), StyleManagerLordUIGreen.getCreateDE());
		moveUp = addButton(buttons, LangSupportEditor.MOVE_UP(), StyleManagerLordUIGreen.getMoveUp());
		moveDown = addButton(buttons, LangSupportEditor.MOVE_DOWN(), StyleManagerLordUIGreen.getMoveDown());
		sourceTree = addTree(center, LangSupportEditor.ElementsToInsIntoPallet(), new DataElementsTreeModel(mainPanel));

		JPanel south = new JPanel(new BorderLayout());
		add(south, BorderLayout.SOUTH);
		JPanel filePanel = new JPanel();
		south.add(filePanel, BorderLayout.WEST);
		save = addButton(filePanel, LangSupportEditor.save(), StyleManagerLordUIGreen.getSave());
		load = addButton(filePanel, LangSupportEditor.LOAD(), StyleManagerLordUIGreen.getLoad());
		south.add(createOKCancelButtons(this, this, true), BorderLayout.EAST);
		showPalette();
	}

	private JButton addButton(JPanel panel, String caption, ImageOrIcon icon) {
		JButton button = icon == null ? new JButton(caption) : new JButton(caption, icon.getIcon());
		button.setHorizontalAlignment(JButton.LEFT);
		button.addActionListener(this);
		panel.add(button);
		return button;
	}

	private static JTree addTree(JPanel panel, String title, DataElementsTreeModel treeModel) {
		JTree tree = new JTree(treeModel);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setBorder(StyleManagerLordUIGreen.createTitleBorder(title));
		scroll.setPreferredSize(new Dimension(300, 450));
		panel.add(scroll);
		return tree;
	}

	private static boolean isBuiltIn(String name) {
		return name.equalsIgnoreCase(LangSupportEditor.SIMPLE()) || name.equalsIgnoreCase(LangSupportEditor.DEFAULT());
	}

	private boolean isStoringOn() {
		return mainPanel.getData().getEngineSettings().isSaveSettingsToFile();
	}

	private static File paletteFile(String name, boolean toSave) {
		return UISettings.getSettingsFile(toSave, name, new String[] { UISettings.PALETTE_DIR });
	}

	/** Shows the working copy of the palette chosen in the combo (creating the copy when needed) */
	private void showPalette() {
		String name = (String) paletteCombo.getSelectedItem();
		model = name == null ? null : edited.get(name);
		if (name != null && model == null && pallets.getModel(name) != null)
			edited.put(name, model = new DataElementsTreeModel(pallets.getModel(name)));
		setTreeModel(model == null ? new DataElementsTreeModel() : model);
	}

	/** Palette models with equal names are equal, so JTree would ignore the change without the null step */
	private void setTreeModel(DataElementsTreeModel treeModel) {
		paletteTree.setModel(null);
		paletteTree.setModel(treeModel);
	}

	private static AbstractDataElementPalletElement selected(JTree tree) {
		TreePath tp = tree.getSelectionPath();
		if (tp == null || tp.getPathCount() < 2)
			return null;
		return (AbstractDataElementPalletElement) tp.getLastPathComponent();
	}

	private void structureChanged(AbstractDataElementPalletElement toSelect) {
		changed = true;
		model.treeStructureChanged();
		if (toSelect != null) {
			TreePath tp = new TreePath(toSelect.getPath(false));
			paletteTree.setSelectionPath(tp);
			paletteTree.scrollPathToVisible(tp);
		}
	}

	/** Inserts an element before/after the selected one or into the selected folder (at the end when nothing is selected) */
	private void insert(AbstractDataElementPalletElement el, int mode) {
		AbstractDataElementPalletElement target = selected(paletteTree);
		AbstractDataElementPalletElement parent;
		int index;
		if (target == null) {
			parent = model;
			index = model.getSubElementsCount();
		} else if (mode == INTO && target.isMenu()) {
			parent = target;
			index = target.getSubElementsCount();
		} else {
			parent = target.getParent();
			index = parent.getIndex(target) + (mode == BEFORE ? 0 : 1);
		}
		parent.addElement(el, index);
		structureChanged(el);
	}

	private void move(int shift) {
		AbstractDataElementPalletElement target = selected(paletteTree);
		if (target == null)
			return;
		AbstractDataElementPalletElement parent = target.getParent();
		int index = parent.getIndex(target) + shift;
		if (index < 0 || index >= parent.getSubElementsCount())
			return;
		parent.remove(target);
		parent.addElement(target, index);
		structureChanged(target);
	}

	private void replaceModel(DataElementsTreeModel newModel) {
		edited.put((String) paletteCombo.getSelectedItem(), model = newModel);
		setTreeModel(model);
		changed = true;
	}

	private void definePalette() {
		if (!isStoringOn()) {
			JOptionPane.showMessageDialog(this, LangSupportEditor.cantDefinePaletteNoSettingsOnDisk(), LangSupportEditor.CANT_DEFINE_PALETTE(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String name = JOptionPane.showInputDialog(this, LangSupportEditor.DEFINE(), LangSupportEditor.CUSTOM());
		if (name == null || (name = name.trim()).isEmpty())
			return;
		boolean taken = isBuiltIn(name) || !name.matches("[^\\\\/:*?\"<>|]+");
		for (int i = 0; i < paletteCombo.getItemCount(); i++)
			taken |= paletteCombo.getItemAt(i).equalsIgnoreCase(name);
		if (taken) {
			JOptionPane.showMessageDialog(this, LangSupportEditor.cantDefinePaletteChangeName(), LangSupportEditor.CANT_DEFINE_PALETTE(),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		deleted.remove(name);
		edited.put(name, new DataElementsTreeModel());
		changed = true;
		paletteCombo.addItem(name);
		paletteCombo.setSelectedItem(name);
	}

	private void createTemplate() {
		TreePath tp = mainPanel.getEditDataElementsMainPanel().getTree().getSelectionPath();
		Object step = tp == null ? null : tp.getLastPathComponent();
		if (!(step instanceof DataElement) || ((DataElement) step).getType() == DataElementType.Extension) {
			JOptionPane.showMessageDialog(this, LangSupportEditor.ChooseStepToCreateTemplateFrom());
			return;
		}
		String name = JOptionPane.showInputDialog(this, LangSupportEditor.enterNameOfTemplate(), step.toString());
		if (name == null || name.trim().isEmpty())
			return;
		try {
			SaveByteBufferToByteArray bytes = new SaveByteBufferToByteArray();
			SaveByteBufferLordui sbb = new SaveByteBufferLordui(bytes, false);
			sbb.saveInt(((DataElement) step).getType().getID());
			((DataElement) step).save(sbb);
			insert(new DataElementTemplateElement(bytes.toBytes(), name.trim()), INTO);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, LangSupportEditor.UnableToSave(e.getLocalizedMessage()));
		}
	}

	private void loadOrSave(boolean saving) {
		JFileChooser chooser = new JFileChooser();
		if ((saving ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this)) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			if (saving)
				model.save(chooser.getSelectedFile());
			else
				replaceModel(DataElementsTreeModel.loadModel(chooser.getSelectedFile(), mainPanel));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, saving ? LangSupportEditor.UnableToSave(e.getLocalizedMessage())
					: LangSupportEditor.UnableToOpen(e.getLocalizedMessage()));
		}
	}

	/** Stores the edited palettes and refreshes the palette panel of the main window */
	private void apply() {
		boolean store = isStoringOn();
		for (int i = 0; i < paletteCombo.getItemCount(); i++) {
			String name = paletteCombo.getItemAt(i);
			DataElementsTreeModel copy = edited.containsKey(name) ? edited.get(name) : pallets.getModel(name);
			if (copy == null)
				continue;
			if (store)
				try {
					File f = paletteFile(name, true);
					if (f == null)
						throw new IOException(name);
					copy.save(f);
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this, LangSupportEditor.couldntStorePalett() + " " + e.getLocalizedMessage());
				}
			else if (edited.containsKey(name)) {
				DataElementsTreeModel live = pallets.getModel(name);
				while (live.getSubElementsCount() > 0)
					live.remove(live.getSubElement(0));
				while (copy.getSubElementsCount() > 0) {
					AbstractDataElementPalletElement el = copy.getSubElement(0);
					copy.remove(el);
					live.addElement(el);
				}
				live.treeStructureChanged();
			}
		}
		for (String name : deleted) {
			File f = paletteFile(name, false);
			if (f != null)
				f.delete();
		}
		if (store)
			pallets.reload();
		else
			pallets.rebuildPalette(pallets.getVisiblePallet());
		changed = false;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == okButton || source == CancelButton) {
			if (source == okButton)
				apply();
			else if (changed && JOptionPane.showConfirmDialog(this, LangSupportEditor.paletteChangeAndNotSavedDiscard(),
					LangSupportEditor.changesNotSaved(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			dialog.setVisible(false);
			dialog.dispose();
		} else if (source == paletteCombo)
			showPalette();
		else if (source == define)
			definePalette();
		else if (model == null)
			JOptionPane.showMessageDialog(this, LangSupportEditor.paletteNotCreated());
		else if (source == deletePalette) {
			String name = (String) paletteCombo.getSelectedItem();
			if (JOptionPane.showConfirmDialog(this, LangSupportEditor.doYouWantToRemove(name), LangSupportEditor.DELETE_PALETTE(),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			edited.remove(name);
			deleted.add(name);
			changed = true;
			paletteCombo.removeItem(name);
		} else if (source == restoreDefault)
			replaceModel(new DataElementsTreeModel(mainPanel));
		else if (source == save || source == load)
			loadOrSave(source == save);
		else if (source == addBefore || source == addInto || source == addAfter) {
			AbstractDataElementPalletElement el = selected(sourceTree);
			if (el != null)
				insert(el.duplicate(), source == addBefore ? BEFORE : source == addInto ? INTO : AFTER);
		} else if (source == remove) {
			AbstractDataElementPalletElement el = selected(paletteTree);
			if (el != null) {
				el.getParent().remove(el);
				structureChanged(null);
			}
		} else if (source == createMenu) {
			String name = JOptionPane.showInputDialog(this, LangSupportEditor.EnterNameOfSubmenu());
			if (name != null && !name.trim().isEmpty())
				insert(new DataElementPalletMenu(name.trim()), INTO);
		} else if (source == createStep)
			createTemplate();
		else if (source == moveUp || source == moveDown)
			move(source == moveUp ? -1 : 1);
		else
			throw new RuntimeException(source.toString());
	}
}
