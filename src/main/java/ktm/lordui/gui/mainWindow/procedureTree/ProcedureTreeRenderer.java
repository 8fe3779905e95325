/*
 * Draws each procedure tree node with a text label and an icon chosen by the node's kind: package,
 * procedure, data element, or a fallback for anything else. Data element icons come from the style
 * manager, from a called procedure's custom icon, or from extension module settings. Images larger
 * than 20 pixels are shrunk, and scaled icons are cached per element type.
 */
package ktm.lordui.gui.mainWindow.procedureTree;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import ktm.lordui.data.DataElementType;
import ktm.lordui.data.ImageOrIcon;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.dataElement.generic.DataElement;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.gui.module.abstracts.DataElementGUISettings;
import ktm.lordui.gui.style.StyleManagerLordUIGreen;

public class ProcedureTreeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Holds only icons that getMax20Pixel had to scale for non-extension types; unscaled and
     * procedure-call icons are looked up again on each call.
     */
    private Map<DataElementType, ImageIcon> iconsBuffer = new HashMap<DataElementType, ImageIcon>();
    private int iconSize = 20;
    private MainPanel mainPanel;

    public ProcedureTreeRenderer(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    @Override
    public Icon getClosedIcon() {
        return StyleManagerLordUIGreen.getPackageIcon().getIcon();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        String text = null;
        if (value instanceof DataElement) {
            text = ((DataElement) value).mapDataElementToText(false);
        } else {
            text = value.toString();
        }
        super.getTreeCellRendererComponent(tree, text, sel, expanded, leaf, row, hasFocus);
        if (value instanceof ktm.lordui.data.Package) {
            //package icon
            this.setIcon(StyleManagerLordUIGreen.getPackageIcon().getIcon());
        } else if (value instanceof DataElement) {
            //icon for Data Element
            Icon icon = this.getProcedureTreeDataElementIcon((DataElement) value);
            this.setIcon(icon);
        } else if (value instanceof Procedure) {
            //icon for procedure definition
            if (value instanceof Procedure) {
                Procedure proc = (Procedure) value;
                if (proc != null && proc.getCustomIcon() != null) {
                    this.setIcon(proc.getCustomIcon());
                }else{
                    this.setIcon(StyleManagerLordUIGreen.getProcDefinition().getIcon());
                }
            }

        } else {
            //icon for other elements - to see possible errors
            this.setIcon(StyleManagerLordUIGreen.getOtherElement().getIcon());
        }

        return this;
    }

    /**
     * A cached type returns at once. Extension elements take the image registered for their class
     * in the modules GUI manager, so two extension classes sharing this type can show different
     * images; this is why they are never cached. Without a main panel they fall through to the
     * switch.
     */
    public Icon getProcedureTreeDataElementIcon(DataElement dataElement) {
        DataElementType type = dataElement.getType();
        if (this.iconsBuffer.get(type) != null) {
            return this.iconsBuffer.get(type);
        }
        if (type == DataElementType.Extension && mainPanel != null) {
            DataElementGUISettings sett = this.mainPanel.getModulesGUIManager().getGuiSettings(dataElement.getClass());
            return getMax20Pixel(sett.getImg(), type);
        }
        switch (type) {
            case ProcedureElement: {
                // A procedure call shows the called procedure's custom icon when the call's data
                // resolves to a procedure that has one.
                ProcedureCallByNameElement procCall = (ProcedureCallByNameElement)dataElement;
                Procedure p = procCall.getProcedure(procCall.getData());
                if (p != null && p.getCustomIcon() != null) {
                    return p.getCustomIcon();
                }
                return StyleManagerLordUIGreen.getCallProcedure().getIcon();
            }
            case Break: {
                return StyleManagerLordUIGreen.getSmallStopAll();
            }
            case Pause: {
                return StyleManagerLordUIGreen.getSmallPause();
            }
            case StopPlayer: {
                return StyleManagerLordUIGreen.getSmallStop();
            }
            default: {
                // Types with no style image get the same fallback icon used for unknown nodes.
                ImageOrIcon img = StyleManagerLordUIGreen.getDataElementIcon(type);
                if(img == null){
                    return StyleManagerLordUIGreen.getOtherElement().getIcon();
                }
                return getMax20Pixel(img, type);
            }
        }
    }

    /**
     * Images no larger than 20 pixels in each dimension are returned as they are. Anything larger
     * is drawn into a new 20 by 20 transparent image, so a 40 by 20 image is squeezed to half its
     * width and its aspect ratio is not kept.
     */
    private Icon getMax20Pixel(ImageOrIcon image, DataElementType type) {
        if (image == null) {
            return null;
        }
        if (image.getImage().getWidth() <= iconSize && image.getImage().getHeight() <= iconSize) {
            return image.getIcon();
        } else {
            //Create resized icons
            BufferedImage img = new BufferedImage(iconSize, iconSize, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = (java.awt.Graphics2D) img.getGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_QUALITY);
            g.drawImage(image.getImage(), 0, 0, iconSize, iconSize, null);
            ImageIcon icon = new ImageIcon(img);
            if (type != null && type != DataElementType.Extension) {
                this.iconsBuffer.put(type, icon);
            }
            return icon;
        }
    }
}
