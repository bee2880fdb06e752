/*
 * Saves an edited enclosure: the Model sends its id, name, remark and point list through a
 * ResponseListener. The View can re-enable its save button, confirm success, show a network error
 * or send the user to log in.
 */
package com.fennovel.app.mvp.contract;

import com.fennovel.app.entitys.req.ReqNewEnclosure;
import com.fennovel.app.mvp.base.Model;
import com.fennovel.app.mvp.base.View;
import com.fennovel.basesevice.http.response.ResponseListener;

import java.util.List;

public interface EditEnclosureContract {
    interface EditEnclosureView extends View{
        void changeBtnSaveEnable();
        void updateEnclosureSuccess();
        void networkError();
        void toLogin();
    }

    interface EditEnclosureModel extends Model{
        void updateEnclosure(int id,String enclosureName,String enclosureRemark,List<ReqNewEnclosure.Point> points,
                             ResponseListener<Object> objectResponseListener);
    }
}
