/*
 * Builds the editor's main work area: a procedure tree with its toolbar above a player list on the
 * left, a properties area on the right that shows an editor for the selected tree node, and an
 * optional element pallet further left. Selecting a node in the tree calls switchedDataElement,
 * which replaces the properties editor, while expanding, collapsing or resizing moves the vertical
 * splitter through checkSplits. As a player listener it highlights the running element in the
 * procedure tree according to the highlight setting (0 on pause only, 5 never, other values
 * whenever an element is entered). refreshAllPathsTo and getPath look only at the children of
 * currently expanded nodes, matching by identity or by a call-by-name to a procedure.
 */
package ktm.lordui.gui.mainWindow;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ktm.lordui.Logging;
import ktm.lordui.data.DataElementsOwner;
import ktm.lordui.data.LorduiProcedures;
import ktm.lordui.data.Procedure;
import ktm.lordui.data.ProceduresTreeOperations;
import ktm.lordui.data.dataElement.standardSyntax.ProcedureCallByNameElement;
import ktm.lordui.gui.mainWindow.pallet.DataElementPalletListPanel;
import ktm.lordui.gui.mainWindow.playerPanel.PlayerToolbar;
import ktm.lordui.gui.mainWindow.playerPanel.PlayersTree;
import ktm.lordui.gui.mainWindow.popups.ProcedureContentPopup;
import ktm.lordui.gui.mainWindow.procedureTree.ProcedureListTransferHandler;
import ktm.lordui.gui.mainWindow.procedureTree.ProcedureTree;
import ktm.lordui.gui.mainWindow.procedureTree.ProcedureTreeToolbar;
import ktm.lordui.gui.mainWindow.propertiesPanel.EditDataElementPanel;
import ktm.lordui.gui.style.components.TransparentPanel;
import ktm.lordui.player.Player;
import ktm.lordui.player.PlayerPlayingStateListener;

public class EditDataElementsMainPanel extends TransparentPanel implements
        PlayerPlayingStateListener, ActionListener {

    private static final long serialVersionUID = 1L;

    private MainPanel mainPanel;

    private ProcedureTree steps; // tree
    private PlayersTree playTree;
    private DataElementPalletListPanel dePallet;

    private EditDataElementPanel propertiesPanel;
    private PlayerToolbar playerToolbar;
    private TransparentPanel playListPanel;
    private TransparentPanel dataElementPropertiesPanel;
    private TransparentPanel treeslistPanel;

    private JSplitPane splitPane;
    private JSplitPane topVertical1Split;

    private ProcedureTreeToolbar procedureToolbar;

    /**
     * When false, tree selection changes leave the properties area as it is, though the procedure
     * toolbar is still told about the new selection.
     */
    private boolean refreshPanelsOnElementChange;

    public EditDataElementsMainPanel(MainPanel mainPanel) {
        super();
        this.mainPanel = mainPanel;
        refreshPanelsOnElementChange = true;
        setLayout(new BorderLayout());
        addPanels();
    }

    /**
     * Builds every child component from the current data and may be called again to rebuild. The
     * old player toolbar and player tree are disconnected first because removeAll only drops them
     * from the layout.
     */
    public void addPanels() {

        if (playerToolbar != null)
            playerToolbar.disconnectFromLordui();
        if (playTree != null)
            playTree.disconnectFromLordui();
        removeAll();

        steps = new ProcedureTree(mainPanel.getData()
                .getProcedures(), mainPanel);

        steps.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Button 3 is MouseEvent.BUTTON3, usually the right button; any other button does
                // nothing here.
                if (e.getButton() != 3)
                    return;
                TreePath selPath = steps.getPathForLocation(e.getX(), e
                        .getY());
                // A click on a node opens the popup for that node's path, child index and
                // procedure; a click on empty space opens it with a null path, index -1 and a null
                // procedure.
                if (selPath != null) {
                    Object[] path = selPath.getPath();
                    new ProcedureContentPopup(mainPanel, path,
                            ProcedureTree.getSelectedChildNo(path),
                            ProcedureTree.procedure(path), steps).show(
                            steps, e.getX(), e.getY());
                } else {
                    new ProcedureContentPopup(mainPanel, null, -1, null,
                            steps).show(steps, e.getX(), e.getY());
                }
            }
        });

        steps.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent event) {

                if (refreshPanelsOnElementChange)
                    switchedDataElement();
                // procedureToolbar is assigned further down in this method; the listener reads the
                // field only when it fires, so it sees the toolbar from the latest build.
                procedureToolbar.treeSelectionChanged();
            }
        });

        steps.addTreeExpansionListener(new TreeExpansionListener() {
            // Re-adjusts the splitters whenever the tree size changes
            public void treeExpanded(TreeExpansionEvent event) {
                checkSplits();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                checkSplits();
            }
        });

        // Drag and drop on the tree is handled by ProcedureListTransferHandler.
        steps.setTransferHandler(new ProcedureListTransferHandler(steps,
                mainPanel));

        steps.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent keyEvent) {
                Logging.info("Key pressed: " + keyEvent.getKeyCode());
                // A wait cursor is shown while a key is handled, and the finally block restores
                // the default cursor even if the removal throws. Only Delete does anything; any
                // other key is just logged.
                mainPanel.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    switch (keyEvent.getKeyCode()) {
                    case KeyEvent.VK_DELETE:
                        ProceduresTreeOperations.removeObjects(mainPanel,
                                steps);
                        break;
                    } // switch
                } finally {
                    mainPanel.setCursor(Cursor.getDefaultCursor());
                }
            } // keyPressed
        });

        JPanel stepsPanel = new JPanel();
        // Keeps the tree panel at least 350 by 200 pixels when the splitters move.
        stepsPanel.setMinimumSize(new Dimension(350, 200));
        stepsPanel.setLayout(new BorderLayout());
        JScrollPane scrollPane = new JScrollPane(steps);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        stepsPanel.add(scrollPane);
        stepsPanel.add(procedureToolbar = new ProcedureTreeToolbar(
                mainPanel, this, steps), BorderLayout.NORTH);

        playListPanel = new TransparentPanel();
        playListPanel.setLayout(new BorderLayout());
        playListPanel.add(playerToolbar = new PlayerToolbar(mainPanel),
                BorderLayout.NORTH);

        playTree = new PlayersTree(mainPanel.getData(), mainPanel
                .getUISettings());
        JScrollPane playScrollPane = new JScrollPane(playTree);
        playScrollPane.setBorder(BorderFactory.createEmptyBorder());
        playListPanel.add(playScrollPane);
        playTree.addTreeSelectionListener(playerToolbar);

        dataElementPropertiesPanel = new TransparentPanel();
        dataElementPropertiesPanel.setLayout(new BorderLayout());

        treeslistPanel = new TransparentPanel();
        treeslistPanel.setLayout(new BorderLayout());

        // The tree stack sits on the left and the properties area on the right.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                treeslistPanel, dataElementPropertiesPanel);
        splitPane.setOpaque(false);
        splitPane.setOneTouchExpandable(true);

        splitPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent event) {
                checkSplits();
            }
        });

        // With the pallet on, a second horizontal split places it left of splitPane, with the
        // divider set to the pallet's minimum width plus 20 pixels.
        if (mainPanel.getUISettings().isDataElementsPalletVisible()) {
            dePallet = new DataElementPalletListPanel(steps, mainPanel);
            JSplitPane splitPalletPane = new JSplitPane(
                    JSplitPane.HORIZONTAL_SPLIT, dePallet, splitPane);
            splitPalletPane.setDividerLocation(dePallet
                    .getMinimumSize().width + 20);
            splitPalletPane.setOpaque(false);
            add(splitPalletPane, BorderLayout.CENTER);
        } else
            add(splitPane, BorderLayout.CENTER);

        // The procedure tree goes on top and the player list below. This split fills
        // treeslistPanel, the left side of splitPane.
        topVertical1Split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                stepsPanel, playListPanel);
        topVertical1Split.setBorder(BorderFactory.createEmptyBorder());
        topVertical1Split.setOpaque(false);
        topVertical1Split.setOneTouchExpandable(true);

        treeslistPanel.add(topVertical1Split, BorderLayout.CENTER);
    }

    /**
     * Puts the vertical divider 250 pixels above the bottom of splitPane, but never above 100. A
     * height of 600 gives 350, while a height of 300 gives max(100, 50) = 100. The player list
     * gets whatever space is left.
     */
    public void checkSplits() {
        topVertical1Split.setMinimumSize(new Dimension(100, 200));
        topVertical1Split.setDividerLocation(Math.max(100,
                splitPane.getHeight() - 250));
        mainPanel.repaint();
    }

    /**
     * Builds a new editor from the last element of the selected path and its parent. The path
     * [root, proc, element] passes element and proc, [root] passes root and null, and no selection
     * passes null and null.
     */
    public void switchedDataElement() {
        dataElementPropertiesPanel.removeAll();

        // instanceof is false for null, so on the first call there is no previous panel to notify.
        if (propertiesPanel instanceof EditDataElementPanel)
            propertiesPanel.hidden();

        propertiesPanel = null;

        Object[] path = null;

        TreePath tp = steps.getSelectionPath();
        if (tp != null)
            path = tp.getPath();

        propertiesPanel = EditDataElementPanel.create(path != null
                && path.length > 0 ? path[path.length - 1] : null, path != null
                        && path.length > 1 ? path[path.length - 2] : null, mainPanel);

        // create can return null, and the properties area then stays empty.
        if (propertiesPanel != null) {
            dataElementPropertiesPanel.add(propertiesPanel);
        }

        // The frame can be null, so it is repainted only when present; validate then lays out the
        // new child.
        if (mainPanel.getFrame() != null)
            mainPanel.getFrame().repaint();
        mainPanel.validate();
    }

    /**
     * Shows any panel in the properties area. propertiesPanel is cleared so the next
     * switchedDataElement does not call hidden() on an editor that is no longer displayed.
     */
    public void setEditElementPanel(JPanel panel) {
        propertiesPanel = null;
        dataElementPropertiesPanel.removeAll();

        dataElementPropertiesPanel.add(panel);

        if (mainPanel.getFrame() != null)
            mainPanel.getFrame().repaint();
        mainPanel.validate();
    }

    /**
     * For each expanded path under the root, checks every child of its last node against object
     * using hasCommonTreeChildren. Each match fires treeStructureChanged on the parent path plus
     * that child, so views reload it. Matches inside collapsed branches are not visited.
     */
    public void refreshAllPathsTo(Object object) {
        Enumeration<TreePath> e = steps
                .getExpandedDescendants(new TreePath(mainPanel.getData()
                        .getProcedures().getRoot()));
        LorduiProcedures procs = mainPanel.getData().getProcedures();
        while (e.hasMoreElements()) {
            TreePath tp = e.nextElement();
            Object obj = tp.getLastPathComponent();
            int childCount = procs.getChildCount(obj);
            for (int i = 0; i < childCount; i++) {
                Object child = procs.getChild(obj, i);
                if (hasCommonTreeChildren(object, child)) {
                    // The new path is the expanded node's path with the matching child appended.
                    Object[] newPath = new Object[tp.getPath().length + 1];
                    for (int j = 0; j < newPath.length - 1; j++)
                        newPath[j] = tp.getPath()[j];
                    newPath[newPath.length - 1] = child;
                    TreePath childPath = new TreePath(newPath);
                    procs.treeStructureChanged(childPath);
                }
            }
        }
    }

    /**
     * Runs the same search as refreshAllPathsTo but returns the first matching path as an array,
     * or null when no expanded node has a matching child. What counts as first depends on the
     * order the tree enumerates its expanded paths.
     */
    public Object[] getPath(Object object) {
        Enumeration<?> e = steps
                .getExpandedDescendants(new TreePath(mainPanel.getData()
                        .getProcedures().getRoot()));
        LorduiProcedures procs = mainPanel.getData().getProcedures();
        while (e.hasMoreElements()) {
            TreePath tp = (TreePath) e.nextElement();
            Object obj = tp.getLastPathComponent();
            int childCount = procs.getChildCount(obj);
            for (int i = 0; i < childCount; i++) {
                Object child = procs.getChild(obj, i);
                if (hasCommonTreeChildren(object, child)) {
                    Object[] newPath = new Object[tp.getPath().length + 1];
                    for (int j = 0; j < newPath.length - 1; j++)
                        newPath[j] = tp.getPath()[j];
                    newPath[newPath.length - 1] = child;
                    return newPath;
                }
            }
        }
        return null;
    }

    /**
     * True for the same instance, or when a ProcedureCallByNameElement's procedure name equals a
     * Procedure's full name, with the two arguments in either order. Everything else is false.
     */
    private boolean hasCommonTreeChildren(Object first, Object second) {
        if (first == second)
            return true;

        if (first instanceof ProcedureCallByNameElement
                && second instanceof Procedure) {
            if (((ProcedureCallByNameElement) first).getProcedureName().equals(
                    ((Procedure) second).getFullName()))
                return true;
        }
        if (second instanceof ProcedureCallByNameElement
                && first instanceof Procedure) {
            if (((ProcedureCallByNameElement) second).getProcedureName()
                    .equals(((Procedure) first).getFullName()))
                return true;
        }

        return false;
    }

    public void shown() {
    }

    public void hidden() {
    }

    public void continued(Player player) {
        mainPanel.repaint();
    }

    /**
     * The work is queued on the Swing event thread with invokeLater. It acts only when the paused
     * player is the one selected in the player tree and the setting is 0.
     */
    public void paused(final Player player) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (playTree.getSelectedPlayer() != player)
                    return;
                // 0 = highlight only when paused
                if (mainPanel.getUISettings().getHighlightCurrentElement() == 0) {
                    playTree.showStackTraceOnProcedureTree();
                }
            }
        });
    }

    /**
     * Unlike paused, this runs on the caller's thread. Setting 5 stops at once, and setting 0
     * stops for a player that is running, though a null player skips that test. Only the selected
     * player gets highlighted. With setting 10 and a running selected player, every entered
     * element is shown.
     */
    public void enteredDataElement(Player player) {
        // 5 = never highlight
        if (mainPanel.getUISettings().getHighlightCurrentElement() == 5)
            return;

        if (player != null)
            if (!player.isPaused()
                    && mainPanel.getUISettings()
                            .getHighlightCurrentElement() == 0)
                return;

        if (playTree.getSelectedPlayer() != player)
            return;
        playTree.showStackTraceOnProcedureTree();
    }

    public JPanel getPlayListPanel() {
        return playListPanel;
    }

    /**
     * Builds the path from the root through addPathToProcedure. If the procedure is not found, the
     * selection is left unchanged.
     */
    public void selectProcedure(Procedure procedure) {
        LorduiProcedures p = mainPanel.getData().getProcedures();
        List<Object> path = new LinkedList<Object>();
        path.add(p.getRoot());
        if (!p.addPathToProcedure(procedure.getFullName(), path))
            return;

        Object[] treePath = path.toArray();
        TreePath tp = new TreePath(treePath);
        steps.setSelectionPath(tp);
        steps.scrollPathToVisible(tp);
    }

    public Object getSelectedElement() {
        return steps.getLastSelectedPathComponent();
    }

    /**
     * Selects and scrolls while holding the tree object's monitor.
     */
    public void selectedPath(final TreePath path) {
        synchronized (steps) {
            steps.setSelectionPath(path);
            steps.scrollPathToVisible(path);
        }
    }

    /**
     * Finds owner among the children of expanded nodes through getPath and expands that node.
     */
    public void expandElement(DataElementsOwner owner) {
        Object[] path = getPath(owner);
        steps.expandPath(new TreePath(path));
    }

    /**
     * Index 0 is the root, and packages are skipped from index 1 on. [root, pkgA, pkgB, proc,
     * element] stops at index 3 and returns proc, while [root, pkgA] runs past the end and returns
     * null. A non-procedure after the packages also gives null.
     */
    public Procedure getSelectedProcedure() {
        TreePath tp = steps.getSelectionPath();
        if (tp == null)
            return null;
        Object[] procPath = tp.getPath();
        if (procPath == null)
            return null;

        // skip leading packages to reach the procedure
        int objNo;
        for (objNo = 1; objNo < procPath.length
                && procPath[objNo] instanceof ktm.lordui.data.Package; objNo++)
            ;

        if (objNo >= procPath.length
                || !(procPath[objNo] instanceof Procedure))
            return null;

        return (Procedure) procPath[objNo];
    }

    public ProcedureTree getTree() {
        return steps;
    }

    public ProcedureTree getProceduresTree() {
        return steps;
    }

    public void playerTimeBeat() {
        playListPanel.repaint();
    }

    public DataElementPalletListPanel getPallet() {
        return dePallet;
    }

    public void setRefreshPanelsOnElementChange(
            boolean refreshPanelsOnElementChange) {
        this.refreshPanelsOnElementChange = refreshPanelsOnElementChange;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new RuntimeException(e.toString());
    }

    public PlayersTree getPlayerTree() {
        return playTree;
    }

    public PlayerToolbar getPlayerToolbar() {
        return playerToolbar;
    }

    public JPanel getDataElementPropertiesPanel() {
        return dataElementPropertiesPanel;
    }

    /**
     * Sets the editor that the next switchedDataElement will call hidden() on.
     */
    public void setPropertiesPanel(EditDataElementPanel p) {
        propertiesPanel = p;
    }

    public ProcedureTreeToolbar getProcedureToolbar() {
        return procedureToolbar;
    }
}
