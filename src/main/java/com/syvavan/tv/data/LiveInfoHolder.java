/*
 * Keeps one process-wide LiveInfo, set by setLiveInfo, and answers lookups against it by channel
 * id. Both lookups scan every category and then every channel in order and return a field of the
 * first channel whose id equals liveId, so with duplicate ids the earliest one wins. liveId must
 * be non-null, since equals is called on it.
 */
package com.syvavan.tv.data;

import com.syvavan.tv.model.bean.ChildrenBean;
import com.syvavan.tv.model.bean.LiveDataBean;
import com.syvavan.tv.model.bean.LiveInfo;

import java.util.List;

public class LiveInfoHolder
{
    private static LiveInfoHolder liveHolder = new LiveInfoHolder();

    /**
     * Null until setLiveInfo is called, and while null both lookups return "".
     */
    private LiveInfo liveInfo = null;


    public static LiveInfoHolder getInstance()
    {
        return liveHolder;
    }

    public void setLiveInfo(LiveInfo liveInfo)
    {
        this.liveInfo = liveInfo;
    }

    public String getPlayUrl(String liveId)
    {
        if (liveInfo != null)
        {
            List<LiveDataBean> assortList = liveInfo.getData();
            for(int j = 0 ; assortList != null && j < assortList.size(); j++)
            {
                List<ChildrenBean> children = assortList.get(j).getChildren();

                for (int i = 0; children != null && i < children.size(); i++)
                {
                    ChildrenBean bean = children.get(i);
                    if (liveId.equals(bean.getAl_id()))
                    {
                        return bean.getPlay_url();
                    }
                }
            }
        }

        return "";
    }

    public String getChannelName(String liveId)
    {

        if (liveInfo != null)
        {
            List<LiveDataBean> assortList = liveInfo.getData();
            // A null or empty category list returns null here, unlike getPlayUrl; an unknown id or
            // a missing liveInfo returns "".
            if(assortList == null || assortList.size() == 0)
                return null;

            for(int j = 0 ; j < assortList.size(); j++) {

                List<ChildrenBean> children = assortList.get(j).getChildren();

                for (int i = 0; children != null && i < children.size(); i++) {
                    ChildrenBean bean = children.get(i);
                    if (liveId.equals(bean.getAl_id())) {
                        return bean.getText();
                    }
                }
            }
            return "";
        }
        return "";
    }


}
