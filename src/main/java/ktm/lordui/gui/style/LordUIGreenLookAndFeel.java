/*
 * Supplies a Swing look and feel that starts from Metal's defaults and lays a green and brown
 * palette, shared fonts, line borders and custom UI delegate classes over them. getDefaults takes
 * MetalLookAndFeel's table and then populate writes this theme's entries over it, so any key not
 * set here keeps its Metal value. Colours, fonts and borders come from StyleManagerLordUIGreen
 * factory methods. The tree icons come from the StyleManagerLordUI singleton, which therefore has
 * to be usable whenever the defaults are built.
 */
package ktm.lordui.gui.style;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

import ktm.lordui.gui.StyleManagerLordUI;
import ktm.lordui.gui.style.iconPainter.CheckboxIconPainter;
import ktm.lordui.gui.style.iconPainter.RadioButtonIconPainter;
import ktm.lordui.gui.style.resource.LordButtonUI;
import ktm.lordui.gui.style.resource.LordCheckBoxUI;
import ktm.lordui.gui.style.resource.LordComboboxUI;
import ktm.lordui.gui.style.resource.LordLabelUI;
import ktm.lordui.gui.style.resource.LordPanelUI;
import ktm.lordui.gui.style.resource.LordRadioButtonUI;
import ktm.lordui.gui.style.resource.LordRootPanelUI;
import ktm.lordui.gui.style.resource.ScrollbarUI;

/**
 * Installed through UIManager like any other look and feel; it keeps no state of its own.
 */
public class LordUIGreenLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    /**
     * Text shown wherever look and feel descriptions are listed.
     */
    @Override
    public String getDescription() {
        return "LordUI green interface";
    }

    /**
     * Swing calls this when the look and feel is installed. Each call gets a fresh table from the
     * superclass and runs populate again, so the overrides always take precedence over Metal's
     * entries.
     */
    @Override
    public UIDefaults getDefaults() {
        UIDefaults def = super.getDefaults();
        populate(def);
        return def;
    }

    /**
     * Keys ending in "UI" map a component's UI class ID to the delegate class name that UIManager
     * instantiates for it. The other keys are properties read by the delegates, and a later put of
     * the same key replaces an earlier one.
     */
    private void populate(UIDefaults uidefaults) {

        // Scroll bars are drawn by the project's ScrollbarUI delegate instead of Metal's.
        uidefaults.put("ScrollBarUI", ScrollbarUI.class.getName());

        // Option panes and tooltips share the light green background. Tooltips also get brown
        // text, the menu font and the line border in both their active and inactive states.
        uidefaults.put("OptionPane.background",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("ToolTip.background",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("ToolTip.backgroundInactive",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("ToolTip.foreground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("ToolTip.foregroundInactive",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("ToolTip.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("ToolTip.border",
                StyleManagerLordUIGreen.createLineBorder());
        uidefaults.put("ToolTip.borderInactive",
                StyleManagerLordUIGreen.createLineBorder());

        // Combo boxes keep the light green fill even when disabled, and their disabled text uses
        // the background green.
        uidefaults.put("ComboBox.background",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("ComboBox.disabledBackground",
                StyleManagerLordUIGreen.createLightGreen());

        uidefaults.put("ComboBox.disabledForeground",
                StyleManagerLordUIGreen.createBackGroundGreen());

        uidefaults.put("ComboBox.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("ComboBox.foreground",
                StyleManagerLordUIGreen.createBrownColor());
        // Lets Enter commit the highlighted item of an open combo box popup.
        uidefaults.put("ComboBox.isEnterSelectablePopup", true);

        uidefaults.put("ComboBox.selectionBackground",
                StyleManagerLordUIGreen.createBackGroundGreen());
        uidefaults.put("ComboBox.selectionForeground",
                StyleManagerLordUIGreen.createBrownColor());

        // Both shadow tones of the arrow button are brown, matching the combo box text colour.
        uidefaults.put("ComboBox.buttonShadow",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("ComboBox.buttonDarkShadow",
                StyleManagerLordUIGreen.createBrownColor());

        uidefaults.put("ComboBox.editorBorder",
                StyleManagerLordUIGreen.createLineBorder());

        // Every combo box is drawn by LordComboboxUI, so the colour keys above apply only as far
        // as that delegate reads them.
        uidefaults.put("ComboBoxUI", LordComboboxUI.class.getName());

        // Pressed and focus colours for buttons, whose painting is done by LordButtonUI.
        uidefaults.put("Button.select",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("Button.focus",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("ButtonUI", LordButtonUI.class.getName());

        uidefaults.put("Button.disabledBorderBackground",
                StyleManagerLordUIGreen.createLineBorder());
        uidefaults.put("Button.disabledBackground",
                StyleManagerLordUIGreen.createBackGroundGreen());

        // One of the few colours here that is not taken from the style manager.
        uidefaults.put("Button.highlight", Color.white);

        // Text fields invert the palette for selections, with a brown background and light green
        // text.
        uidefaults.put("TextField.selectionBackground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("TextField.selectionForeground",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("TextField.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("TextField.Border", BorderFactory.createEmptyBorder());

        uidefaults.put("TextField.inactiveBackground",
                StyleManagerLordUIGreen.createLightGreen());

        // Text panes and text areas use the same selection colours and menu font as text fields.
        uidefaults.put("TextPane.selectionBackground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("TextPane.selectionForeground",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("TextPane.font",
                StyleManagerLordUIGreen.createMenusFont());

        uidefaults.put("TextArea.selectionBackground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("TextArea.selectionForeground",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("TextArea.font",
                StyleManagerLordUIGreen.createMenusFont());

        // Lists mark the selection with the background green and brown text, and outline the
        // focused cell with the line border.
        uidefaults.put("List.selectionBackground",
                StyleManagerLordUIGreen.createBackGroundGreen());
        uidefaults.put("List.selectionForeground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("List.font", StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("List.focusCellHighlightBorder",
                StyleManagerLordUIGreen.createLineBorder());

        // Labels use the menu font and brown text, and LordLabelUI draws them.
        uidefaults.put("Label.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("Label.foreground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("LabelUI", LordLabelUI.class.getName());

        // A single RadioButtonIconPainter instance is stored, so every radio button paints its
        // indicator through the same icon object.
        uidefaults.put("RadioButton.icon", new RadioButtonIconPainter());
        uidefaults.put("RadioButton.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("RadioButton.foreground",
                StyleManagerLordUIGreen.createBrownColor());
        // Border painting is off, so only the icon and the text show.
        uidefaults.put("RadioButton.borderPainted", false);
        uidefaults.put("RadioButtonUI", LordRadioButtonUI.class.getName());

        // Checkboxes get their own painter instance; check box menu items get a separate one
        // below.
        uidefaults.put("CheckBox.icon", new CheckboxIconPainter());
        uidefaults.put("CheckBox.font",
                StyleManagerLordUIGreen.createMenusFont());

        uidefaults.put("CheckBoxUI", LordCheckBoxUI.class.getName());

        uidefaults.put("CheckBox.foreground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("CheckBox.borderPainted", false);
        uidefaults.put("CheckBox.focus",
                StyleManagerLordUIGreen.createBrownColor());

        // Menu check items reuse the checkbox painter class, so a checked menu entry looks like a
        // checkbox.
        uidefaults.put("CheckBoxMenuItem.checkIcon", new CheckboxIconPainter());
        uidefaults.put("CheckBoxMenuItem.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("CheckBoxMenuItem.foreground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("CheckBoxMenuItem.background",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("CheckBoxMenuItem.selectionBackground",
                StyleManagerLordUIGreen.createBackGroundGreen());
        uidefaults.put("CheckBoxMenuItem.selectionForeground",
                StyleManagerLordUIGreen.createBrownColor());

        uidefaults.put("CheckBoxMenuItem.borderPainted", false);

        // Trees use the normal font rather than the menu font, and draw their lines in brown.
        uidefaults.put("Tree.selectionBackground",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("Tree.selectionForeground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("Tree.font", StyleManagerLordUIGreen.createNormalFont());
        uidefaults.put("Tree.selectionBorderColor",
                StyleManagerLordUIGreen.createBackGroundGreen());
        uidefaults.put("Tree.line", StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("Tree.hash", StyleManagerLordUIGreen.createLightGreen());
        // Icons for expanded and collapsed nodes are read from the StyleManagerLordUI singleton
        // each time the defaults are built.
        uidefaults.put("Tree.expandedIcon", StyleManagerLordUI.getInstance()
                .treeExpandedIcon().getIcon());
        uidefaults.put("Tree.collapsedIcon", StyleManagerLordUI.getInstance()
                .treeCollapsedIcon().getIcon());

        // The drop line and the drop cell background use the same fixed RGB colour during tree
        // drag and drop.
        uidefaults.put("Tree.dropLineColor", new Color(243, 82, 71));
        uidefaults.put("Tree.dropCellBackground", new Color(243, 82, 71));

        // Popup menus and the menu bar share the light green background with menus and menu items.
        uidefaults.put("PopupMenu.background",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("PopupMenu.border",
                StyleManagerLordUIGreen.createLineBorder());

        uidefaults.put("MenuBar.background",
                StyleManagerLordUIGreen.createLightGreen());

        // Menus and menu items show the selection in the background green with brown text over a
        // light green body.
        uidefaults.put("Menu.font", StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("Menu.border",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("Menu.selectionBackground",
                StyleManagerLordUIGreen.createBackGroundGreen());
        uidefaults.put("Menu.selectionForeground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("Menu.background", StyleManagerLordUIGreen.createLightGreen());

        uidefaults.put("MenuItem.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("MenuItem.background",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("MenuItem.selectionBackground",
                StyleManagerLordUIGreen.createBackGroundGreen());
        uidefaults.put("MenuItem.selectionForeground",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("MenuItem.foreground",
                StyleManagerLordUIGreen.createBrownColor());

        uidefaults.put("MenuItem.borderPainted", false);

        // Separators are drawn in brown.
        uidefaults.put("Separator.foreground",
                StyleManagerLordUIGreen.createBrownColor());

        // Split panes use the plain Basic delegate instead of Metal's.
        uidefaults.put("SplitPaneUI", BasicSplitPaneUI.class.getName());

        // Root panes, and panels that use the standard PanelUI class ID, are drawn by project
        // delegates.
        uidefaults.put("RootPaneUI", LordRootPanelUI.class.getName());
        uidefaults.put("PanelUI", LordPanelUI.class.getName());

        // Tab content is not opaque, so whatever lies behind it shows through. Selected tabs use
        // the background green and unselected tabs light green.
        uidefaults.put("TabbedPane.contentOpaque", false);
        uidefaults.put("TabbedPane.font",
                StyleManagerLordUIGreen.createMenusFont());
        uidefaults.put("TabbedPane.unselectedBackground",
                StyleManagerLordUIGreen.createLightGreen());
        uidefaults.put("TabbedPane.selected",
                StyleManagerLordUIGreen.createBackGroundGreen());
        uidefaults.put("TabbedPane.contentAreaColor",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("TabbedPane.borderHightlightColor",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("TabbedPane.shadow",
                StyleManagerLordUIGreen.createBrownColor());
        uidefaults.put("TabbedPane.focus",
                StyleManagerLordUIGreen.createBrownColor());

    }

    /**
     * getID and getName return the same identifier.
     */
    @Override
    public String getID() {
        return "LordUI";
    }

    @Override
    public String getName() {
        return "LordUI";
    }

    /**
     * This is not the platform's native look and feel.
     */
    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    /**
     * Always true, so UIManager.setLookAndFeel accepts it on any platform instead of throwing
     * UnsupportedLookAndFeelException.
     */
    @Override
    public boolean isSupportedLookAndFeel() {
        return true;
    }

}
