/*
 * Keeps a feature's avoid areas in insertion order, together with a selected index and an owner
 * feature. New areas are always appended, so an area's index matches its creation order until an
 * earlier area is deleted. Deletion shifts later indices down and moves the selection along with
 * them. copyfrom copies another AvoidAreaList's areas into fresh AvoidArea objects and takes over
 * its selected index, but not its owner.
 */
package app.avoid;

import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.egraphic.engine.IGM_AvoidAreaList;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.util.GeoPoint;

import java.util.Vector;

public class AvoidAreaList implements IGM_AvoidAreaList{

    private  Vector<IGM_AvoidArea> areas =new Vector<IGM_AvoidArea>(); //矢量元素
    /**
     * -1 means nothing is selected, and GetSelectedAvoidArea then returns null.
     */
    private int selectedIndex;//被选中矢量元素在矢量元素数组中的索引
    private IGM_Feature ownerFeature;//矢量元素拥有者
        public AvoidAreaList(){
            ownerFeature = null;
            selectedIndex = -1;
        }

        @Override
        public int GetAvoidCount()
        {
            return areas.size();
        }

        @Override
        public IGM_AvoidArea NewAvoidArea(GeoPoint[] pPoints, int iCount)
        {
            // iCount must be zero exactly when pPoints is null; a mismatch returns null and adds
            // nothing. A non-null array must hold at least iCount points.
            if (((pPoints==null)&&(iCount!=0))||((pPoints!=null)&&(iCount==0)))
                return null;
            IGM_AvoidArea p_avoid_area;
            int i =0;
            // Both branches append a new AvoidArea; the first one also fills it from the array,
            // e.g. three points with iCount 3 give an area of three points.
            if ((pPoints!=null)||(iCount!=0))
            {
                p_avoid_area = new AvoidArea();
                //当点坐标不为空时，存储点坐标信息
                for (i = 0;i<iCount;i++)
                {
                    p_avoid_area.AddPoint(pPoints[i],-1);
                }
                areas.add(p_avoid_area);
            }
            else
            {
                p_avoid_area = new AvoidArea();
                areas.add(p_avoid_area);
            }
            // The area just appended is the last one in the list, so this returns the new area.
            return areas.get(areas.size() - 1);
        }
            //获取刺入栅格列表中指定索引的栅格对象
        @Override
        public IGM_AvoidArea GetAvoidAreaByIndex(int iIndex)
        {
            if ((iIndex<0)||(iIndex>=GetAvoidCount()))
                return null;
            return areas.get(iIndex);
        }
        //清空刺入栅格列表
        @Override
        public boolean Clear()
        {
            // selectedIndex is left as it was; GetSelectedAvoidArea returns null while the index
            // is past the end.
            areas.clear();
            return true;
        }
        //删除刺入栅格列表中指定索引的栅格对象
        @Override
        public boolean DeleteAvoidAreaByIndex(int iIndex)
        {
            if ((iIndex<0)||(iIndex>=GetAvoidCount()))
                return false;
            areas.remove(iIndex);
            // Keeps the selection on the same area when an earlier one is removed: with selection
            // 3, deleting index 1 moves it to 2. Deleting the selected area itself leaves the
            // index on whichever area moves into that slot.
            if (iIndex<selectedIndex)
                selectedIndex--;
            return true;
        }
        //选中刺入栅格列表中指定索引的栅格对象
        @Override
        public boolean SelectAvoidArea(int iIndex)
        {
            if ((iIndex<0)||(iIndex>=GetAvoidCount()))
                return false;
            selectedIndex = iIndex;
            return true;
        }
        //获得当前选中的刺入栅格对象
        @Override
        public IGM_AvoidArea GetSelectedAvoidArea()
        {
            // Indices below -1 or past the end give null, and so does -1, which means no
            // selection.
            if ((selectedIndex<-1)||(selectedIndex>=GetAvoidCount()))
                return null;
            if (selectedIndex==-1)
                return null;
            return areas.get(selectedIndex);
        }
        //获取刺入栅格列表拥有者指针
        @Override
        public IGM_Feature GetOwnerFeaturePtr()
        {
            return ownerFeature;
        }
        //设置刺入栅格列表拥有者指针
        public boolean setOwnerFeature(IGM_Feature pFeature)
        {
            if (pFeature==null)
                return false;
            // Setting the same owner again still reports success; null is refused, so the owner
            // cannot be cleared through this method.
            if (pFeature==ownerFeature)
                return true;
            ownerFeature = pFeature;
            return true;
        }
     @Override
     public void copyfrom(IGM_AvoidAreaList right)
     {
         // The index is copied as it stands, so it refers to the copied area at the same position.
         this.selectedIndex =((app.avoid.AvoidAreaList)right).selectedIndex;
         this.Clear();
         int i_count = ((app.avoid.AvoidAreaList)right).GetAvoidCount();
         IGM_AvoidArea p_avoidarea;
         int i = 0;
         for (i = 0;i<i_count;i++)
         {
             p_avoidarea = ((app.avoid.AvoidAreaList)right).GetAvoidAreaByIndex(i);
             IGM_AvoidArea p_new = new app.avoid.AvoidArea();
             p_new.copyfrom(p_avoidarea);
             this.areas.add(p_new);
         }

         }
    }
