package app.avoid;

import android.util.SparseArray;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_MESSAGE_ENGINE;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_GraphicLayer;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * 重载IGM_FeatureSet接口，实现要素集合类。
 *
 */
public class FeatureSetImpl implements IGM_FeatureSet
{
    /**
     * 空间图层指针。
     */
    private IGM_GraphicLayer ownerLayer;
    /**
     * 要素集合名称。
     */
    private String featureSetName;
    /**
     * 要素ID 列表
     */
    private Vector<Integer> featureIds = new Vector<Integer>();
    /**
     * 以要素ID 为关键字映射要素指针，用于在要素集合中快速查找要素
     */
    private SparseArray<IGM_Feature> featuresById = new SparseArray<IGM_Feature>();

    /**
     * 要素集合类构造函数，需要指定其所属的图层指针及集合名称。
     *
     * @param pOwnerGraphicLayer 要素集合所属的空间图层。
     * @param szName             要素集合名称。
     */
    public FeatureSetImpl(IGM_GraphicLayer pOwnerGraphicLayer, String szName)
    {
        ownerLayer = pOwnerGraphicLayer;
        featureSetName = szName;
    }

    /**
     * The owner layer must be a GM_GraphicLayer instance. The message is sent through its Notify
     * method, so any other IGM_GraphicLayer implementation fails at this cast.
     */
    private void notifyLayer(int iMessage, Object iValue, Object pValue)
    {
        ((GM_GraphicLayer)ownerLayer).Notify(iMessage, iValue, pValue);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 重载基类函数
    ///////////////////////////////////////////////////////////////////////////
    public static IGM_FeatureSet create(IGM_GraphicLayer pOwnerGraphicLayer, String szName)
    {
        // Only this factory rejects a null owner. The constructor stores whatever it is given.
        if (pOwnerGraphicLayer == null)
            return null;

        return new FeatureSetImpl(pOwnerGraphicLayer, szName);
    }

    /**
     * 该函数返回要素集合所属的空间图层。
     *
     * @return IGM_GraphicLayer 类, 要素集合所属的空间图层。
     */
    @Override
    public IGM_GraphicLayer GetOwnerGraphicLayerPtr()
    {
        return this.ownerLayer;
    }

    /**
     * 该函数向要素集合中添加要素。 若要素已存在于要素集合中，则不添加。
     *
     * @param pFeature 要添加的要素。
     * @return true: 添加成功。false: 添加失败。
     */
    @Override
    public boolean AddFeature(IGM_Feature pFeature)
    {
        if (pFeature == null)
            return false;
        // The feature ID keys both containers. featureIds keeps insertion order and featuresById
        // gives the lookup, so every add and remove has to update both. A feature with no ID yet
        // (-1) is refused, as AddFeatureByID refuses negative IDs.
        final int i_id = pFeature.GetFeatureID();
        if (i_id < 0 || containsId(i_id))
            return false;
        // Only a set named exactly "SELECTION" tells its layer about changes. Both paths that
        // return false (null feature, ID already present) exit before this point and send nothing.
        final boolean is_selection = GetFeatureSetName().equals("SELECTION");
        featureIds.add(i_id);
        featuresById.put(i_id, pFeature);
        if (is_selection)
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                        ownerLayer.GetName(),
                        ownerLayer);
        return true;
    }

    /**
     * 该函数使用要素标识符向要素集合中添加要素。 若要素已存在于要素集合中，则不添加。
     * 需要注意的是，该函数在执行时会要素对应图层中查询该ID 的要素。
     * 所以该函数在效率上低于AddFeature 函数，尤其是在要添加大量要素的情况下。
     *
     * @param iID 要添加的要素ID。
     * @return true: 添加成功。false: 添加失败。
     */
    @Override
    public boolean AddFeatureByID(int iID)
    {
        // Negative IDs are refused here, and containsId also never reports them as present.
        if (iID < 0)
            return false;
        // 如果ID 已经在要素集合中，则直接返回
        if (containsId(iID))
            return false;
        // 否则通过ID 从源图层中查找到该要素，并将其添加到要素集合中。
        IGM_Feature p_feature = ownerLayer.GetFeatureByID(iID);
        final boolean is_selection = GetFeatureSetName().equals("SELECTION");

        featureIds.add(iID);
        featuresById.put(iID, p_feature);

        if (is_selection) {
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                        ownerLayer.GetName(),
                        ownerLayer);
        }

        return true;
    }

    /**
     * 该函数使用要素标识符向要素集合中添加要素。 若要素已存在于要素集合中，则不添加。
     * 需要注意的是，该函数在执行时会要素对应图层中查询该ID 的要素。
     * 所以该函数在效率上低于AddFeature 函数，尤其是在要添加大量要素的情况下。
     *
     * @param piID          要添加的要素ID序列。
     * @param iFeatureCount 要添加的要素数量。
     * @return true: 添加成功。false: 添加失败。
     */
    @Override
    public boolean AddFeaturesByID(int[] piID, int iFeatureCount)
    {
        if (piID == null)
            return false;
        // iFeatureCount must not exceed piID.length; the loop indexes piID directly. A count of 0
        // adds nothing but still returns true.
        if (iFeatureCount < 0)
            return false;

        final boolean is_selection = GetFeatureSetName().equals("SELECTION");

        for (int i = 0; i < iFeatureCount; i++) {
            final int i_id = piID[i];
            // 已在要素集合中的ID 跳过
            if (i_id < 0 || containsId(i_id))
                continue;
            IGM_Feature p_feature = ownerLayer.GetFeatureByID(i_id);
            featureIds.add(i_id);
            featuresById.put(i_id, p_feature);
        }

        // One notification covers the whole batch. It is sent even when every ID was already
        // present.
        if (is_selection)
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                        ownerLayer.GetName(),
                        ownerLayer);
        return true;
    }

    /**
     * 该函数使用要素索引号向要素集合中添加要素。 若要素已存在于要素集合中，则不添加。
     * 需要注意的是，该函数在执行时会要素对应图层中查询该索引号的要素。
     * 所以该函数在效率上低于AddFeature 函数，尤其是在要添加大量要素的情况下。
     *
     * @param iIndex 要添加的要素索引号。
     * @return true: 添加成功。false: 添加失败。
     */
    @Override
    public boolean AddFeatureByIndex(int iIndex)
    {
        if (iIndex < 0)
            return false;
        // 如果ID 已经在要素集合中，则直接返回
        final int i_id = ownerLayer.GetFeatureIDByIndex(iIndex);
        if (i_id < 0 || containsId(i_id))
            return false;
        // 否则通过索引号从源图层中查找到该要素，并将其添加到要素集合中。
        IGM_Feature p_feature = ownerLayer.GetFeatureByIndex(iIndex);
        final boolean is_selection = GetFeatureSetName().equals("SELECTION");
        featureIds.add(i_id);
        featuresById.put(i_id, p_feature);
        if (is_selection) {
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                        ownerLayer.GetName(),
                        ownerLayer);
        }
        return true;
    }

    /**
     * 该函数使用要素索引号向要素集合中添加要素。 若要素已存在于要素集合中，则不添加。
     * 需要注意的是，该函数在执行时会要素对应图层中查询该索引号的要素。
     * 所以该函数在效率上低于AddFeature 函数，尤其是在要添加大量要素的情况下。
     *
     * @param piIndex       要添加的要素索引号序列。
     * @param iFeatureCount 要添加的要素数量。
     * @return true: 添加成功。false: 添加失败。
     */
    @Override
    public boolean AddFeaturesByIndex(int[] piIndex, int iFeatureCount)
    {
        if (piIndex == null)
            return false;
        if (iFeatureCount < 0)
            return false;
        final boolean is_selection = GetFeatureSetName().equals("SELECTION");
        for (int i = 0; i < iFeatureCount; i++) {
            // Each index is resolved twice, once for the ID and once for the feature.
            // iFeatureCount must not exceed piIndex.length.
            final int i_id = ownerLayer.GetFeatureIDByIndex(piIndex[i]);
            // 已在要素集合中的ID 跳过
            if (i_id < 0 || containsId(i_id))
                continue;
            IGM_Feature p_feature = ownerLayer.GetFeatureByIndex(piIndex[i]);
            featureIds.add(i_id);
            featuresById.put(i_id, p_feature);
        }
        if (is_selection) {
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                        ownerLayer.GetName(),
                        ownerLayer);
        }
        return true;
    }

    /**
     * 该函数计算要素集合中要素数量。
     *
     * @return int 型，要素集合的要素数量。
     */
    @Override
    public int GetFeatureCount()
    {
        return featureIds.size();
    }

    /**
     * 该函数通过序号获取要素ID。
     *
     * @param iIndex 要素索引号。范围从0至(要素个数-1)。
     * @return 整型，要素的标识符。
     */
    @Override
    public int GetFeatureID(int iIndex)
    {
        // Returns -1 both for an empty set and for an index outside 0..count-1.
        if (GetFeatureCount() == 0)
            return -1;
        if (iIndex < 0 || iIndex >= GetFeatureCount())
            return -1;
        return featureIds.get(iIndex);
    }

    /**
     * 该函数用于释放要素集合对象。
     */
    @Override
    public void Release()
    {
    }

    /**
     * 该函数通过索引号从要素集合中删除要素。 需要注意的是，该函数并不会删除掉图层中对应
     * 的要素，仅仅是从要素集合中删除掉该要素的ID 索引。
     *
     * @param iIndex 要删除要素的索引号。范围从0至(要素个数-1)。
     * @return true: 删除成功。false: 删除失败。
     */
    @Override
    public boolean RemoveFeatureByIndex(int iIndex)
    {
        if (iIndex < 0 || iIndex >= GetFeatureCount())
            return false;
        // The stored ID is what gets removed from featuresById, so it need not still resolve in
        // the owner layer.
        final int i_id = featureIds.get(iIndex);
        IGM_Feature p_feature = ownerLayer.GetFeatureByID(i_id);
        final boolean is_selection = GetFeatureSetName().equals("SELECTION");
        // Vector.remove with an int argument removes by position, not by the Integer value.
        featureIds.remove(iIndex);
        featuresById.remove(i_id);
        if (is_selection)
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                    ownerLayer.GetName(),
                    ownerLayer);
        return true;
    }

    /**
     * 该函数从要素集合中删除指定要素。 需要注意的是，该函数并不会删除掉图层中对应的要素，
     * 仅仅是从要素集合中删除掉该要素的ID 索引。
     *
     * @param pFeature 要删除的要素指针。
     * @return true: 删除成功。false: 删除失败。
     */
    @Override
    public boolean RemoveFeature(IGM_Feature pFeature)
    {
        if (pFeature == null)
            return false;
        final int i_id = pFeature.GetFeatureID();
        // A linear scan is enough: the add methods never store an ID twice, so the first match is
        // the only one.
        for (int i = 0; i < featureIds.size(); i++) {
            // The Integer from the vector is unboxed, so this compares values, not references.
            if (featureIds.get(i) == i_id) {
                final boolean is_selection = GetFeatureSetName().equals("SELECTION");
                // Removal by position i, as found by the scan.
                featureIds.remove(i);
                featuresById.remove(i_id);
                if (is_selection)
                    notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                            ownerLayer.GetName(),
                            ownerLayer);
                return true;
            }
        }

        return false;
    }

    /**
     * 该函数从要素集合中删除指定的要素ID。 需要注意的是，该函数并不会删除掉图层中对应
     * 的要素，仅仅是从要素集合中删除掉该要素的ID 索引。
     *
     * @param iID 要删除的要素ID。
     * @return true: 删除成功。false: 删除失败。
     */
    @Override
    public boolean RemoveFeatureByID(int iID)
    {
        if (iID < 0)
            return false;
        for (int i = 0; i < featureIds.size(); i++) {
            if (featureIds.get(i) == iID) {
                final boolean is_selection = GetFeatureSetName().equals("SELECTION");
                featureIds.remove(i);
                if (is_selection)
                    notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                            ownerLayer.GetName(),
                            ownerLayer);
                featuresById.remove(iID);
                return true;
            }
        }
        return false;
    }

    /**
     * 该函数从要素集合中删除所有要素。 需要注意的是，该函数并不会删除掉图层中对应的要素，
     * 仅仅是从要素集合中删除掉要素的ID 索引。
     *
     * @return true: 删除成功。false: 删除失败。
     */
    @Override
    public boolean RemoveAllFeatures()
    {
        // Always returns true, and notifies even when the set was already empty.
        final boolean is_selection = GetFeatureSetName().equals("SELECTION");
        featureIds.clear();
        featuresById.clear();
        if (is_selection)
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED,
                    ownerLayer.GetName(),
                    ownerLayer);
        return true;
    }

    /* Determine whether the feature with given ID exists in the feature set.
    When called, a binary search is performed.
    @return true=exists.
    */
    private boolean containsId(int iID)
    {
        // SparseArray keeps its keys sorted, so indexOfKey is a binary search.
        if (iID < 0)
            return false;
        if (featuresById.indexOfKey(iID) >= 0)
            return true;
        return false;
    }

    /**
     * 该函数返回要素集合的名称。 名为"SELECTION" 的要素集合为选中要素集合，
     * 对其增删要素时会通知所属图层选择集已改变。
     *
     * @return 要素集合名称。
     */
    @Override
    public String GetFeatureSetName()
    {
        return featureSetName;
    }

    /**
     * 该函数修改要素集合的名称。 新名称不能为"SELECTION"，也不能与所属图层中
     * 已有的要素集合重名。
     *
     * @param szName 要修改要素集合的新名称。
     * @return true: 修改成功。false: 修改失败。
     */
    @Override
    public boolean SetFeatureSetName(String szName)
    {
        if (szName == null)
            return false;
        // A set can be renamed away from "SELECTION", after which it stops notifying. No set can
        // be renamed to it.
        if (szName.equals("SELECTION"))
            return false;
        if (ownerLayer == null)
            return false;
        final int i_count = ownerLayer.GetFeatureSetCount();
        // The loop also checks this set, so renaming to its current name returns false.
        for (int i = 0; i < i_count; i++) {
            final IGM_FeatureSet p_featureset = ownerLayer.GetFeatureSetPtrByIndex(i);
            if (szName.equals(p_featureset.GetFeatureSetName()))
                return false;
        }
        featureSetName = szName;
        return true;
    }

    /**
     * This comparator orders layer indices. SortFeatures only passes indices that are at least 0,
     * so the subtraction keeps its sign: 3 and 7 give -4, which puts 3 first.
     */
    private static final Comparator<Integer> ID_ORDER = new Comparator<Integer>()
    {
        private int compareIds(Integer lhs, Integer rhs) { return lhs - rhs; }


        @Override
        public int compare(Integer o, Integer o1) {
            return compareIds(o, o1);
        }

    };

    /**
     * 该函数对要素集合内的要素按其在所属图层中的索引号排序。
     */
    @Override
    public void SortFeatures()
    {
        // IDs are mapped to layer indices, sorted, and mapped back. For example, IDs [42, 17] at
        // indices 5 and 2 become [17, 42]. IDs left out are dropped from featuresById too.
        final Vector<Integer> index_list = new Vector<Integer>();
        for (int i = 0; i < featureIds.size(); i++) {
            final int i_id = featureIds.get(i);
            if (i_id < 0)
                continue;
            final int i_index = ownerLayer.GetFeatureIndexByID(featureIds.get(i));
            // An ID the layer cannot index is left out of the rebuilt ID list.
            if (i_index < 0) {
                featuresById.remove(i_id);
                continue;
            }
            index_list.add(i_index);
        }

        Collections.sort(index_list, ID_ORDER);

        final boolean is_selection = GetFeatureSetName().equals("SELECTION");
        featureIds.clear();
        for (int i = 0; i < index_list.size(); i++) {
            final int i_id = ownerLayer.GetFeatureIDByIndex(index_list.get(i));
            if (i_id < 0)
                continue;
            featureIds.add(i_id);
        }
        if (is_selection)
            notifyLayer(GM_MESSAGE_ENGINE.GM_MESSAGE_SELECTION_CHANGED, ownerLayer.GetName(), ownerLayer);

        index_list.clear();
    }

}
