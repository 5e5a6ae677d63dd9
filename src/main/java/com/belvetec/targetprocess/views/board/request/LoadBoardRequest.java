/*
 * Loads everything needed to show one board through a fixed chain of blocking network calls. It
 * first fetches the board's view data and resolves its acid. It then fetches the x axis and the y
 * axis and feeds both into a BoardDataMerger. After checking the merger has both axes, it asks for
 * cells and axis counters filtered to those axes. The merged board, axis names, acid and view data
 * are returned in one serializable model. Any failed step is rethrown with a localized message
 * read through the stored Context.
 */
package com.belvetec.targetprocess.views.board.request;

import android.content.Context;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.network.request.CompositeNetworkRequest;
import com.belvetec.targetprocess.common.network.request.NetworkRequest;
import com.belvetec.targetprocess.views.board.model.BoardData;
import com.belvetec.targetprocess.views.board.utils.BoardDataMerger;
import com.belvetec.targetprocess.views.board.utils.BoardUtils;
import com.belvetec.targetprocess.views.main.model.ViewsMenuItemData;

import java.io.Serializable;
import java.util.List;

public class LoadBoardRequest extends CompositeNetworkRequest<LoadBoardRequest.BoardDataModel> {
    private Context mContext;
    private String mBoardKey;
    /**
     * Cell group index for the CELLS query: the take becomes (value + 1) * 30, so 0 loads 30 cards
     * per request and 1 loads 60.
     */
    private int mExtraCardGroupsToLoad;

    public LoadBoardRequest(Context context, String boardKey, int cardGroups) {
        super(BoardDataModel.class);

        mContext = context;
        mBoardKey = boardKey;
        mExtraCardGroupsToLoad = cardGroups;
    }

    @Override
    protected BoardDataModel executeRequest() throws Exception {
        BoardDataModel dataModel = new BoardDataModel();

        ViewsMenuItemData viewsMenuItemData = loadBoardData(mBoardKey);

        String acid = BoardUtils.resolveAcidForBoard(viewsMenuItemData);

        BoardDataMerger boardDataMerger = new BoardDataMerger();

        BoardSliceRequest.Response xAxisResponse = loadAxisXData(acid, viewsMenuItemData);
        boardDataMerger.setAxisX(xAxisResponse);

        BoardSliceRequest.Response yAxisResponse = loadAxisYData(acid, viewsMenuItemData);
        boardDataMerger.setAxisY(yAxisResponse);

        // Stops before the cell and counter queries if the merger reports either axis as not set,
        // using the general board error text.
        if (!boardDataMerger.ixAxesInitialized()) {
            throw new RuntimeException(mContext.getString(R.string.notification_board_error));
        }

        BoardSliceRequest.Response cellsResponse = loadCellsData(acid, viewsMenuItemData, boardDataMerger.getAxisX(), boardDataMerger.getAxisY());
        boardDataMerger.setCells(cellsResponse);

        BoardSliceRequest.Response axisCountersResponse = loadAxisCountersData(acid, viewsMenuItemData, boardDataMerger.getAxisX(), boardDataMerger.getAxisY());
        // Only the counters' items are passed on; their name and prioritizable flag are not used.
        boardDataMerger.setAxesCounters(axisCountersResponse.items);

        dataModel.acid = acid;
        dataModel.axisXName = boardDataMerger.getAxisXName();
        dataModel.axisYName = boardDataMerger.getAxisYName();
        dataModel.boardData = boardDataMerger.getBoardData();
        dataModel.viewsMenuItemData = viewsMenuItemData;

        return dataModel;
    }

    /**
     * A failure here is reported as "no board" rather than the general board error, since nothing
     * else can load without the view data.
     */
    private ViewsMenuItemData loadBoardData(String boardId) throws Exception {
        NetworkRequest<ViewsMenuItemData> request = createGetBoardDataRequest(boardId);

        try {
            return request.loadDataFromNetworkWithRetry();
        } catch (Exception e) {
            String message = mContext.getString(R.string.board_error_no_board);
            throw wrapException(message, e);
        }
    }

    private BoardSliceRequest.Response loadAxisXData(String acid, ViewsMenuItemData viewsMenuItemData) throws Exception {
        BoardSliceRequest request = createGetAxisXRequest(acid, viewsMenuItemData);
        return loadSliceData(request);
    }

    private BoardSliceRequest.Response loadAxisYData(String acid, ViewsMenuItemData viewsMenuItemData) throws Exception {
        BoardSliceRequest request = createGetAxisYRequest(acid, viewsMenuItemData);
        return loadSliceData(request);
    }

    private BoardSliceRequest.Response loadCellsData(String acid, ViewsMenuItemData viewsMenuItemData, List<BoardData.BoardCell> xCell, List<BoardData.BoardCell> yCell) throws Exception {
        BoardSliceRequest request = createGetCellsRequest(viewsMenuItemData, acid, xCell, yCell);
        return loadSliceData(request);
    }

    private BoardSliceRequest.Response loadAxisCountersData(String acid, ViewsMenuItemData viewsMenuItemData, List<BoardData.BoardCell> xCell, List<BoardData.BoardCell> yCell) throws Exception {
        BoardSliceRequest request = createGetAxisCountersRequest(viewsMenuItemData, acid, xCell, yCell);
        return loadSliceData(request);
    }

    /**
     * All four slice queries share this error path, so any of them failing surfaces the same board
     * error message with the cause wrapped.
     */
    private BoardSliceRequest.Response loadSliceData(BoardSliceRequest request) throws Exception {
        try {
            return request.loadDataFromNetworkWithRetry();
        } catch (Exception e) {
            String message = mContext.getString(R.string.notification_board_error);
            throw wrapException(message, e);
        }
    }

    private BoardDataRequest createGetBoardDataRequest(String boardId) {
        return new BoardDataRequest(boardId);
    }

    private BoardSliceRequest createGetAxisXRequest(String acid, ViewsMenuItemData viewsMenuItemData) {
        return new BoardSliceRequest(BoardSliceRequest.Target.AXIS_X, acid, viewsMenuItemData);
    }

    private BoardSliceRequest createGetAxisYRequest(String acid, ViewsMenuItemData viewsMenuItemData) {
        return new BoardSliceRequest(BoardSliceRequest.Target.AXIS_Y, acid, viewsMenuItemData);
    }

    private BoardSliceRequest createGetCellsRequest(ViewsMenuItemData viewsMenuItemData, String acid, List<BoardData.BoardCell> xCell, List<BoardData.BoardCell> yCell) {
        // The extra card groups only affect the CELLS query; the axis and counter queries keep
        // their fixed take.
        BoardSliceRequest request = new BoardSliceRequest(BoardSliceRequest.Target.CELLS, acid, viewsMenuItemData, mExtraCardGroupsToLoad);
        request.where(xCell, yCell);

        return request;
    }

    private BoardSliceRequest createGetAxisCountersRequest(ViewsMenuItemData viewsMenuItemData, String acid, List<BoardData.BoardCell> xCell, List<BoardData.BoardCell> yCell) {
        // Uses the default cell group 0, which has no effect here because AXES_COUNTS always asks
        // for the fixed take.
        BoardSliceRequest request = new BoardSliceRequest(BoardSliceRequest.Target.AXES_COUNTS, acid, viewsMenuItemData);
        request.where(xCell, yCell);

        return request;
    }

    /**
     * Serializable so the loaded board can be stored or passed as a whole; all fields are filled
     * only when executeRequest succeeds.
     */
    public static class BoardDataModel implements Serializable {
        public ViewsMenuItemData viewsMenuItemData;
        public BoardData boardData;
        public String axisXName;
        public String axisYName;
        public String acid;
    }
}
