/*
 * Declares a public class that has no fields or methods of its own.
 */
package ktm.lordui.imageOperations;

public class ImagePreprocessingOperations
{

}
