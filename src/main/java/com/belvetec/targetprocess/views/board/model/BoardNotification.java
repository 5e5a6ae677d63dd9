/*
 * Holds one board change notice: location, modification kind, cell axes and item.
 */
package com.belvetec.targetprocess.views.board.model;

public class BoardNotification {
    public String location;
    public String modification;
    public String x;
    public String y;
    public BoardData.BoardCellItem data;
}
