/*
 * Builds fresh option lists for filter screens. Each ChooseBean method creates new beans with a
 * display name, select set to false and a type string that groups them. A caller can toggle
 * selection on its copy without affecting later calls. Type "1" is used by getChoseTime and
 * getTerminalState1, "2" by the five numeric markers, "3" by the two standard entries, "4" by the
 * nine voltage levels and "5" by getTerminalState. The last two methods return plain string lists
 * for pickers, and both begin with the same first entry.
 */
package com.belmedor.charger_zz.util;

import com.belmedor.charger_zz.entity.ChooseBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseDataUtil {
    /**
     * Both entries share type "1", so code that groups beans by type sees them as one group and
     * can tell them apart only by name.
     */
    public static List<ChooseBean> getChoseTime(){
        List<ChooseBean> list=new ArrayList<>();
            ChooseBean bean=new ChooseBean();
            bean.setName("24小时");
            bean.setSelect(false);
            bean.setType("1");
            list.add(bean);
            ChooseBean bean1=new ChooseBean();
            bean1.setName("营业中");
            bean1.setSelect(false);
            bean1.setType("1");
            list.add(bean1);
        return list;

    }
    /**
     * Its single entry has the same name as the first entry of getTerminalState but type "1"
     * instead of "5", so the two lists place it in different groups.
     */
    public static List<ChooseBean> getTerminalState1(){
        List<ChooseBean> list=new ArrayList<>();
            ChooseBean bean=new ChooseBean();
            bean.setName("空闲");
            bean.setSelect(false);
            bean.setType("1");
            list.add(bean);
        return list;

    }
    public static List<ChooseBean> getChoseMarker(){
        List<ChooseBean> list=new ArrayList<>();
        // The names run from "1" to "5": i goes from 0 to 4 and the name is i+1, so i=0 gives "1"
        // and i=4 gives "5".
        for (int i=0;i<5;i++) {
            ChooseBean bean=new ChooseBean();
            bean.setName(""+(i+1));
            bean.setSelect(false);
            bean.setType("2");
            list.add(bean);
        }

        return list;

    }
    public static List<ChooseBean> getChosebiaozhun(){
        List<ChooseBean> list=new ArrayList<>();
            ChooseBean bean=new ChooseBean();
            bean.setName("国标2011");
            bean.setSelect(false);
            bean.setType("3");
            list.add(bean);
            ChooseBean bean1=new ChooseBean();
            bean1.setName("国标2015");
            bean1.setSelect(false);
            bean1.setType("3");
            list.add(bean1);
        return list;

    }
    public static List<ChooseBean> getTerminalState(){
        List<ChooseBean> list=new ArrayList<>();
            ChooseBean bean=new ChooseBean();
            bean.setName("空闲");
            bean.setSelect(false);
            bean.setType("5");
            list.add(bean);
            ChooseBean bean1=new ChooseBean();
            bean1.setName("已连接");
            bean1.setSelect(false);
            bean1.setType("5");
            list.add(bean1);
        return list;

    }

    /**
     * Nine entries in ascending order from "220v" to "750v", all with type "4". The list order is
     * the order the caller receives and shows.
     */
    public static List<ChooseBean> getChoseDianya(){
        List<ChooseBean> list=new ArrayList<>();
        ChooseBean bean=new ChooseBean();
        bean.setName("220v");
        bean.setSelect(false);
        bean.setType("4");
        list.add(bean);
        ChooseBean bean1=new ChooseBean();
        bean1.setName("250v");
        bean1.setSelect(false);
        bean1.setType("4");
        list.add(bean1);
        ChooseBean bean2=new ChooseBean();
        bean2.setName("280v");
        bean2.setSelect(false);
        bean2.setType("4");
        list.add(bean2);
        ChooseBean bean3=new ChooseBean();
        bean3.setName("300v");
        bean3.setSelect(false);
        bean3.setType("4");
        list.add(bean3);
        ChooseBean bean4=new ChooseBean();
        bean4.setName("350v");
        bean4.setSelect(false);
        bean4.setType("4");
        list.add(bean4);
        ChooseBean bean5=new ChooseBean();
        bean5.setName("450v");
        bean5.setSelect(false);
        bean5.setType("4");
        list.add(bean5);
        ChooseBean bean6=new ChooseBean();
        bean6.setName("500v");
        bean6.setSelect(false);
        bean6.setType("4");
        list.add(bean6);
        ChooseBean bean7=new ChooseBean();
        bean7.setName("700v");
        bean7.setSelect(false);
        bean7.setType("4");
        list.add(bean7);
        ChooseBean bean8=new ChooseBean();
        bean8.setName("750v");
        bean8.setSelect(false);
        bean8.setType("4");
        list.add(bean8);
        return list;

    }
    /**
     * A new list is built on every call, so a caller may add or remove items without changing what
     * the next call returns. After the shared first entry, the distances follow in ascending
     * order.
     */
    public static List<String> getDistance(){
        List<String> distanceList=new ArrayList<>();
        distanceList.add("不限");
        distanceList.add("0.5km");
        distanceList.add("1km");
        distanceList.add("2km");
        distanceList.add("5km");
        return distanceList;
    }
    /**
     * Reuses the local name distanceList, but the items are sort choices. Index 0 holds the same
     * text as index 0 of getDistance.
     */
    public static List<String> getComprrhensive(){
        List<String> distanceList=new ArrayList<>();
        distanceList.add("不限");
        distanceList.add("智能排序");
        distanceList.add("距离优先");
        distanceList.add("好评优先");
        return distanceList;
    }
}
