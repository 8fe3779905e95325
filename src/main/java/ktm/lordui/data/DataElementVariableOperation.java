/*
 * Single-operation interface that maps one input DataElement to a resulting DataElement.
 */
package ktm.lordui.data;

import ktm.lordui.data.dataElement.generic.DataElement;

public interface DataElementVariableOperation
  {
  public DataElement doOperation( DataElement operationInput ); }
