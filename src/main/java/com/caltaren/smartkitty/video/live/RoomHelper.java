/*
 * Connects a live-video room to a screen. It creates the room with manual rendering, receives room
 * events as the SDK listener, and lays out video tiles in an AVRootView. Camera on and off events
 * add or remove user ids in an ordered list, request or drop their video, and recompute the layout
 * from the list size. Rendered view requests draw each returned stream and then re-lay out.
 * Request failures, exceptions and disconnects are passed on to the IRoomView. setRootView must
 * run before any event arrives, because every layout method reads avRootView.
 */
package com.caltaren.smartkitty.video.live;

import android.util.Log;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView;

import java.util.LinkedList;

public class RoomHelper implements
        ILiveRoomOption.onExceptionListener,
        ILiveRoomOption.onRoomDisconnectListener,
        ILiveRoomOption.onRequestViewListener,
        ILiveMemStatusLisenter {


    /**
     * Set only through setRootView and null until then, so any layout call made before that fails
     * on dereference.
     */
    private AVRootView avRootView;
    /**
     * Receives every outcome this helper forwards: the room creation result, exceptions,
     * disconnects and video request errors.
     */
    private IRoomView roomView;
    /**
     * User ids with open camera video, in arrival order and without duplicates. Its size alone
     * selects the layout.
     */
    private LinkedList<String> identifiers;

    public RoomHelper(IRoomView roomView) {
        identifiers = new LinkedList<>();
        this.roomView = roomView;
    }

    /**
     * Turns off local full-screen mode and registers the view with the room manager. The layout
     * methods below then position the tiles this view hosts.
     */
    public void setRootView(AVRootView avRootView){
        this.avRootView = avRootView;
        this.avRootView.setLocalFullScreen(false);
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
    }

    /**
     * Passes this object as all four listeners, so room events come back to the methods below.
     * With autoRender off, no stream is drawn until onComplete calls renderVideoView. Camera and
     * mic start on entry. Returns the value from the room manager's createRoom, while success or
     * failure arrives later through the callback to roomView.
     */
    public int createRoom(int roomId) {
        ILiveRoomOption param = new ILiveRoomOption<>()
                .imsupport(false)
                .autoRender(false)
                .exceptionListener(this)
                .roomDisconnectListener(this)
                .setRequestViewLisenter(this)
                .setRoomMemberStatusLisenter(this)
                .autoCamera(true)
                .autoMic(true);

        return ILiveRoomManager.getInstance().createRoom(roomId, param, new ILiveCallBack() {

            public void onSuccess(Object data) {
                roomView.onCreateRoomSucc();
            }

            public void onError(String module, int errCode, String errMsg) {
                roomView.onCreateRoomFail(module, errCode, errMsg);
            }
        });
    }

    public void onException(int error, int subError, String errorMsg) {
        roomView.onException(error, subError, errorMsg);
    }

    public void onRoomDisconnect(int errCode, String errMsg) {
        roomView.onRoomDisconnect(errCode, errMsg);
    }

    /**
     * Maps the id count to a layout. One id gives full screen and two give the split view. Zero,
     * three and four ids use the 2x2 grid, and five or more use the 3x3 grid. For example, four
     * users on camera lay out as four quarter tiles.
     */
    private void resetRenderLayout() {
        int viewNum = identifiers.size();
        Log.i("identifierChange", "reset num:" + viewNum);

        if (viewNum == 1) {
            trViewSingle();
        } else if (viewNum == 2) {
            trViewDouble();
        } else if (viewNum < 5) {
            trViewQuarter();
        } else {
            trViewNonuple();
        }
    }

    /**
     * Renders every stream listed in the reply, then re-lays out. strings and avViews are read as
     * parallel arrays, with avViews[i] giving the source type for strings[i]. A non-zero errCode
     * skips rendering and reports the error to roomView instead.
     */
    public void onComplete(String[] strings, AVView[] avViews, int memsize, int errCode, String errMsg) {
        if (errCode == 0){
            for (int i=0 ;i < strings.length;i++){
                avRootView.renderVideoView(true, strings[i], avViews[i].videoSrcType, true);
            }
            resetRenderLayout();
        }else{
            roomView.onVedioRequestErr(errCode, errMsg);
        }
    }

    /**
     * Keeps identifiers in step with the room. Each id in updateList is handled on its own, and
     * the layout is recomputed once after the whole batch. Other event ids are ignored, and the
     * method returns false for every event.
     */
    public boolean onEndpointsUpdateInfo(int eventid, String[] updateList) {
        switch (eventid){
            case 3: // 成员有摄像头视频
                for (String id : updateList) {
                    ILiveSDK.getInstance().getContextEngine().requestUserVideoData(id, 1); // 关注画面数据

                    // An id already present is not added again, so repeated events for the same
                    // user leave the count unchanged.
                    if (!identifiers.contains(id)){
                        identifiers.add(id);
                        Log.i("identifierChange", "add identifier:" +id);
                    }
                }
                resetRenderLayout();
                break;

            case 4: // 成员摄像头视频关闭
                for (String id : updateList) {

                    ILiveSDK.getInstance().getContextEngine().removeUserVideoData(id, 1); // 移除画面数据
                    // The tile is closed before the id leaves the list, so the re-layout that
                    // follows counts only users still on camera.
                    avRootView.closeUserView(id, 1, true);
                    // remove returns false for an id that is not in the list, which only skips the
                    // log line.
                    if( identifiers.remove(id)){
                        Log.i("identifierChange", "remove identifier:" +id);
                    }
                }

                resetRenderLayout();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Stretches tile 0 over the whole root view, for example 1080x1920 at (0,0) for a 1080x1920
     * root.
     */
    private void trViewSingle(){
        avRootView.getViewByIndex(0).setPosLeft(0);
        avRootView.getViewByIndex(0).setPosTop(0);
        avRootView.getViewByIndex(0).setPosWidth(avRootView.getWidth());
        avRootView.getViewByIndex(0).setPosHeight(avRootView.getHeight());
        avRootView.getViewByIndex(0).autoLayout();
    }

    /**
     * Tile 1 becomes a full-width band across the top third, and tile 0 sits under it on the left
     * at one third of the width. With a 1080x1920 root, tile 1 is 1080x640 at (0,0) and tile 0
     * starts at (0,640) with width 360.
     */
    private void trViewDouble(){
        avRootView.getViewByIndex(1).setPosLeft(0);
        avRootView.getViewByIndex(1).setPosTop(0);
        avRootView.getViewByIndex(1).setPosWidth(avRootView.getWidth());
        avRootView.getViewByIndex(1).setPosHeight(avRootView.getHeight()/3);
        avRootView.getViewByIndex(1).autoLayout();

        AVVideoView videoView = avRootView.getViewByIndex(1);

         if (BaseVideoView.BaseRenderMode.values().equals(BaseVideoView.BaseRenderMode.SCALE_TO_FIT)) {
            videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
          }else {
              videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
           }

        int width = avRootView.getWidth()/3;
        // Tile 0's height is a third of the space left below tile 1's reported height. If tile 1
        // reports 640, this is (1920-640)/3 = 426.
        int hight =  (avRootView.getHeight() -  avRootView.getViewByIndex(1).getHeight())/3;

        avRootView.getViewByIndex(0).setPosLeft(0);
        avRootView.getViewByIndex(0).setPosWidth(avRootView.getWidth()/3);
        avRootView.getViewByIndex(0).setPosTop(avRootView.getHeight()/3);
        avRootView.getViewByIndex(0).setPosHeight(hight);
        avRootView.getViewByIndex(0).autoLayout();
    }
    private void trViewThree(){
        avRootView.getViewByIndex(1).setPosLeft(0);
        avRootView.getViewByIndex(1).setPosTop(0);
        avRootView.getViewByIndex(1).setPosWidth(avRootView.getWidth());
        avRootView.getViewByIndex(1).setPosHeight(avRootView.getHeight()/3);
        avRootView.getViewByIndex(1).autoLayout();

        AVVideoView videoView = avRootView.getViewByIndex(1);

         if (BaseVideoView.BaseRenderMode.values().equals(BaseVideoView.BaseRenderMode.SCALE_TO_FIT)) {
            videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
          }else {
              videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
           }

        int width = avRootView.getWidth()/3;
        int hight =  (avRootView.getHeight() -  avRootView.getViewByIndex(1).getHeight())/3;

        avRootView.getViewByIndex(0).setPosLeft(0);
        avRootView.getViewByIndex(0).setPosWidth(avRootView.getWidth()/3);
        avRootView.getViewByIndex(0).setPosTop(avRootView.getHeight()/3);
        avRootView.getViewByIndex(0).setPosHeight(hight);
        avRootView.getViewByIndex(0).autoLayout();

        avRootView.getViewByIndex(2).setPosLeft(width);
        avRootView.getViewByIndex(2).setPosWidth(avRootView.getWidth()/3);
        avRootView.getViewByIndex(2).setPosTop(avRootView.getHeight()/3);
        avRootView.getViewByIndex(2).setPosHeight(hight);
        avRootView.getViewByIndex(2).autoLayout();
    }
    private void trViewFour(){
        avRootView.getViewByIndex(1).setPosLeft(0);
        avRootView.getViewByIndex(1).setPosTop(0);
        avRootView.getViewByIndex(1).setPosWidth(avRootView.getWidth());
        avRootView.getViewByIndex(1).setPosHeight(avRootView.getHeight()/3);
        avRootView.getViewByIndex(1).autoLayout();

        AVVideoView videoView = avRootView.getViewByIndex(1);

         if (BaseVideoView.BaseRenderMode.values().equals(BaseVideoView.BaseRenderMode.SCALE_TO_FIT)) {
            videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
          }else {
              videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
           }

        int width = avRootView.getWidth()/3;
        int hight =  (avRootView.getHeight() -  avRootView.getViewByIndex(1).getHeight())/3;

        avRootView.getViewByIndex(0).setPosLeft(0);
        avRootView.getViewByIndex(0).setPosWidth(avRootView.getWidth()/3);
        avRootView.getViewByIndex(0).setPosTop(avRootView.getHeight()/3);
        avRootView.getViewByIndex(0).setPosHeight(hight);
        avRootView.getViewByIndex(0).autoLayout();

        avRootView.getViewByIndex(2).setPosLeft(width);
        avRootView.getViewByIndex(2).setPosWidth(avRootView.getWidth()/3);
        avRootView.getViewByIndex(2).setPosTop(avRootView.getHeight()/3);
        avRootView.getViewByIndex(2).setPosHeight(hight);
        avRootView.getViewByIndex(2).autoLayout();

        avRootView.getViewByIndex(3).setPosLeft(width*2);
        avRootView.getViewByIndex(3).setPosWidth(avRootView.getWidth()/3);
        avRootView.getViewByIndex(3).setPosTop(avRootView.getHeight()/3);
        avRootView.getViewByIndex(3).setPosHeight(hight);
        avRootView.getViewByIndex(3).autoLayout();

    }
    /**
     * Splits the root into four equal cells in a 2x2 grid. A 1080x1920 root gives 540x960 cells at
     * (0,0), (540,0), (0,960) and (540,960). All four tiles are placed whatever the id count.
     */
    private void trViewQuarter(){
        int halfWidth = avRootView.getWidth()/2;
        int halfHeight = avRootView.getHeight()/2;

        avRootView.getViewByIndex(0).setPosLeft(0);
        avRootView.getViewByIndex(0).setPosTop(0);

        avRootView.getViewByIndex(1).setPosLeft(halfWidth);
        avRootView.getViewByIndex(1).setPosTop(0);

        avRootView.getViewByIndex(2).setPosLeft(0);
        avRootView.getViewByIndex(2).setPosTop(halfHeight);

        avRootView.getViewByIndex(3).setPosLeft(halfWidth);
        avRootView.getViewByIndex(3).setPosTop(halfHeight);

        // Sizes are applied only after every position is set, and autoLayout runs last for each
        // tile.
        for(int i = 0; i < 4; i++){
            avRootView.getViewByIndex(i).setPosWidth(halfWidth  );
            avRootView.getViewByIndex(i).setPosHeight(halfHeight);
            avRootView.getViewByIndex(i).autoLayout();
        }
    }



    /**
     * 3x3 grid of equal cells. A 1080x1920 root puts columns at x 0, 360, 720 and rows at y 0,
     * 640, 1280. Any remainder from the division by 3 is left unused at the right and bottom
     * edges.
     */
    private void trViewNonuple(){
        // Each of xDis and yDis serves both as the cell size and as the step between columns or
        // rows.
        int xDis = avRootView.getWidth()/3;
        int yDis = avRootView.getHeight()/3;

        avRootView.getViewByIndex(0).setPosLeft(0 );
        avRootView.getViewByIndex(0).setPosTop(0 );

        avRootView.getViewByIndex(1).setPosLeft(xDis);
        avRootView.getViewByIndex(1).setPosTop(0);

        avRootView.getViewByIndex(2).setPosLeft(xDis * 2 );
        avRootView.getViewByIndex(2).setPosTop(0);

        avRootView.getViewByIndex(3).setPosLeft(0);
        avRootView.getViewByIndex(3).setPosTop(yDis  );

        avRootView.getViewByIndex(4).setPosLeft(xDis );
        avRootView.getViewByIndex(4).setPosTop(yDis  );

        avRootView.getViewByIndex(5).setPosLeft( xDis*2  );
        avRootView.getViewByIndex(5).setPosTop(  yDis   );


        avRootView.getViewByIndex(6).setPosLeft(0);
        avRootView.getViewByIndex(6).setPosTop(yDis * 2 );

        avRootView.getViewByIndex(7).setPosLeft(xDis );
        avRootView.getViewByIndex(7).setPosTop( yDis*2  );

        avRootView.getViewByIndex(8).setPosLeft(xDis*2  );
        avRootView.getViewByIndex(8).setPosTop( yDis*2   );

        for(int i = 0; i < 9; i++){
            avRootView.getViewByIndex(i).setPosWidth(xDis);
            avRootView.getViewByIndex(i).setPosHeight(yDis);
            avRootView.getViewByIndex(i).autoLayout();
        }
    }

}
