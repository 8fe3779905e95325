/*
 * Contract for anything that holds editor components by position: insert at an index, remove,
 * count, find an index, and reach the root component.
 */
package ktm.lordui.gui.mainWindow.propertiesPanel.dataElementProperties.window.windowBuilder.components;

public interface ComponentOwner {
	void addComponent(int i, EditorComponent blockComponent);
	void removeComponent(EditorComponent blockComponent);
	EditorComponent getRootComponent();

	int getComponentsCount();
	int indexOfComponent(EditorComponent editorComponent);
}
