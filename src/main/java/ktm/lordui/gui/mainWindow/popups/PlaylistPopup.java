/*
 * Builds the right-click menu for a playlist entry, offering actions for a player and, when given,
 * one running procedure. The constructor stores the main panel, player and procedure event, then
 * adds one item per available action. Each item's listener acts on those stored objects when
 * clicked, either stopping execution or opening an inspection panel on the main panel.
 */
package ktm.lordui.gui.mainWindow.popups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ktm.lordui.gui.StackTracePanel;
import ktm.lordui.gui.constants.readonly.ConstantsListReadOnlyPanel;
import ktm.lordui.gui.mainWindow.MainPanel;
import ktm.lordui.lang.LangSupportEditor;
import ktm.lordui.player.Player;
import ktm.lordui.player.event.PlayerEvent;

public class PlaylistPopup extends JPopupMenu {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Object 1.Procedure
	 */
	private PlayerEvent procedureRuntimeCall;
	/**
	 * Object 2.Player
	 */
	private Player player;
	
	/**
	 * Object 3.MainPanel - für Popups
	 */
	private MainPanel mainPanel;
	
	/**
	 * Items depend on which arguments are non-null: the stop-player item needs a player, and the
	 * procedure items need a procedure event. With both null, the menu is empty.
	 */
	public PlaylistPopup( MainPanel mainPanel, Player playerArg, PlayerEvent procedureRuntimeCall ) {
		this.procedureRuntimeCall = procedureRuntimeCall;
		player = playerArg;
		this.mainPanel = mainPanel;
		

		if ( player != null ) {
			JMenuItem item = new JMenuItem( LangSupportEditor.stopPlayer( player.getPlayerName() ) );
			item.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent event ) {
					player.stopPlayer( false, true );
				}
			} );
			item.setEnabled( player != null );
			add( item );
		}
		if ( procedureRuntimeCall != null ) {
			JMenuItem item = new JMenuItem( LangSupportEditor.stopThisProcess() );
			item.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent event ) {
					// The listener reads the stored procedure at click time. It asks the player to
					// stop only this procedure, not the whole player.
					player.stopProcedure( PlaylistPopup.this.procedureRuntimeCall );
				}
			} );
			item.setEnabled( this.procedureRuntimeCall != null );
			add( item );

			item = new JMenuItem( LangSupportEditor.showMemory() );
			item.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent event ) {
					// Opens a read-only view that pairs the procedure's memory with the player's
					// constants.
					new ConstantsListReadOnlyPanel( mainPanel, PlaylistPopup.this.procedureRuntimeCall.getMemory(), player.getData().getConstants() ).doShow();
				}
			} );
			// Memory can only be inspected while the player is paused and the procedure actually
			// has memory. Otherwise the item stays visible but disabled.
			item.setEnabled( player.isPaused() && this.procedureRuntimeCall.getMemory() != null );
			add( item );

			item = new JMenuItem( LangSupportEditor.showStackTrace() );
			item.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent event ) {
					new StackTracePanel( mainPanel, PlaylistPopup.this.procedureRuntimeCall.getMemory() ).doShow();
				}
			} );
			// The stack trace is built from the same memory object, so it uses the same
			// paused-and-present condition.
			item.setEnabled( player.isPaused() && this.procedureRuntimeCall.getMemory() != null );
			add( item );
		}
	}

}

// End of File
