/*
 * Declares an empty class with no fields or methods.
 */
package modules.ktm.autoclicker.jsoup;

public class ParseByJSoupDataElement {}
