/*
 * Keeps an undo/redo history of edit commands on one graphic layer, with a cursor marking the last
 * applied command. Each edit method clears the redoable tail first, builds the matching command,
 * and runs its edit. On success it appends the command and moves the cursor to it; on failure it
 * releases the command. Undo and Redo step the cursor back and forth over the stored commands,
 * while Clear releases all of them. CreateCommand only builds commands, and PushCommand records
 * commands that the caller has already applied.
 */
package app.avoid;

import com.syvatec.egraphic.engine.GM_GraphicLayer;
import com.syvatec.egraphic.engine.GM_TypeDefines;
import com.syvatec.egraphic.engine.IGM_AvoidArea;
import com.syvatec.egraphic.engine.IGM_CompoundFeature;
import com.syvatec.egraphic.engine.IGM_EngineCommand;
import com.syvatec.egraphic.engine.IGM_EngineEditProcessor;
import com.syvatec.egraphic.engine.IGM_Feature;
import com.syvatec.egraphic.engine.IGM_FeatureSet;
import com.syvatec.egraphic.engine.IGM_MultiFlagFeature;
import com.syvatec.egraphic.engine.IGM_SubGraphicLayer;
import com.syvatec.views.MapView;

import java.util.Vector;

public class EditCommandHistory implements IGM_EngineEditProcessor{
	
	//函数：修剪命令的可重做部分（若存在）
	private void trimRedoable(){
		// Commands after the cursor are the redoable tail; a new edit replaces them, so they are
		// released and dropped.
		int count=this.commands.size();
		if(count==0)  {  //命令数为0时不允许释放
			return; 
		}
		int i;
		// First pass releases each tail command. Example: 5 commands with cursor 2 releases
		// indices 3 and 4.
		for(i=this.cursor+1;i<count;i++){
			IGM_EngineCommand command=this.commands.get(i);
			command.Release();  //释放   
		}
		// Removal runs from the end backward so earlier indices do not shift; with 5 commands and
		// cursor 2 it removes 4 then 3, leaving size 3.
		for(i=count-1;i>this.cursor;i--){
			this.commands.remove(i);
		}

	}
	public EditCommandHistory(GM_GraphicLayer pGraphicLayer){
		if(pGraphicLayer == null) 
			return;
		// The cursor starts at -1, meaning no command has been applied and nothing can be undone.
		this.layer=pGraphicLayer;
		this.cursor=-1;
	}
	
	/*属性：向量Vector类型的命令，游标，图层*/
	private Vector<IGM_EngineCommand> commands=new Vector<IGM_EngineCommand>();
	private int cursor;
	private GM_GraphicLayer layer;
	/**
	 * 方法：重做一条命令。 
	 * */
	@Override
	public boolean Redo() {
		if(!this.IsRedoable())return false;
		// The cursor moves forward first, so it then indexes the command being redone.
		this.cursor++;
		//得到游标位置索引的命令
		IGM_EngineCommand command=this.commands.get(this.cursor);
		if(!command.Redo())return false;  //执行重做命令
		return true;
	}
	/** 
	 * 方法：全部重做。  
	 * */
	@Override
	public boolean RedoAll() {
		boolean flag=true;
		IGM_EngineCommand command;
		// Redoes every tail command in order, skipping null entries and continuing past failures,
		// so one failure only turns the result false.
		for(int i=this.cursor+1;i<this.commands.size();i++){
			command=this.commands.get(i);
			if(command!=null && !command.Redo()) flag=false;//执行全部重做命令
		}
		// The cursor ends on the last command whether or not each redo succeeded; with an empty
		// history this gives -1.
		this.cursor=this.commands.size()-1;
		return flag;
	}
	/** 
	 * 方法：判断是否能够重做。
	 * */
	@Override
	public boolean IsRedoable() {
		int size=this.commands.size();
		// Example: with 3 commands, cursor 1 leaves index 2 redoable (true), while cursor 2 means
		// nothing is left (false).
		if(this.cursor<size-1)   return true; //若游标之后还有命令
		return false;
	}
	/**
	 * 方法：撤销一条命令。
	 * */
	@Override
	public boolean Undo() {
		if(!this.IsUndoable())return false;
		IGM_EngineCommand command;
		// After the decrement, cursor+1 is the command that was current, which is the one undone.
		this.cursor--;
		command=this.commands.get(this.cursor+1);
		if(!command.Undo())return false;  //执行撤销方法
		return true;
	}
	/**
	 * 方法：撤销全部命令。
	 * */
	@Override
	public boolean UndoAll() {
		boolean flag=true;
		// Undoes from the cursor down to index 0, newest first, so later edits are reversed before
		// the earlier ones they built on.
		for(int i=this.cursor;i>=0;i--){
			IGM_EngineCommand command=this.commands.get(i);
			if(command!=null && !command.Undo()) flag=false;  
		}
		// All commands stay stored after UndoAll, so RedoAll can replay them from index 0.
		this.cursor=-1;
		return flag;
	}
	/**
	 * 方法：判断命令是否能撤销。
	 * */
	@Override
	public boolean IsUndoable() {//判断命令能否撤销
		if(this.cursor>-1) return true;
		return false;
	}
	/**
	 * 方法：清除所有命令。
	 * */
	@Override
	public void Clear() {//清除所有命令
		for(IGM_EngineCommand command:this.commands){
			// Null entries, which PushCommand can store, are skipped here.
			if(command!=null) command.Release();  //释放
		}
		this.commands.clear();
		this.cursor=-1;

	}
	/**
	 * 方法：新建图形要素。
	 * @param pFeaturesSet
	 * */
	@Override
	public boolean NewFeatures(IGM_FeatureSet pFeaturesSet) {
		if(pFeaturesSet==null) return false;
		// The tail is trimmed before the edit runs, so a failed edit still discards any redoable
		// commands.
		this.trimRedoable();
		FeatureCreateCommand command=new FeatureCreateCommand(this.layer);
		// The command performs the edit itself; it is kept only if that edit succeeds.
		if(!command.NewFeatures(pFeaturesSet)) {   
			command.Release();  //释放命令类对内存的使用
			return false;
		}
		this.commands.add(command);
		// The new command is now the last entry and the current one, so IsRedoable returns false
		// until an Undo.
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：删除图形要素。
	 * */
	@Override
	public boolean DeleteFeatures(IGM_FeatureSet pFeaturesSet) {
		if(pFeaturesSet==null) return false;
		this.trimRedoable();
		DeleteFeaturesCommand command=new DeleteFeaturesCommand(this.layer);
		if(!command.DeleteFeatures(pFeaturesSet)) {
			command.Release();
			return false;

		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：从图形要素集创建复合图形要素。
	 * */
	@Override
	public IGM_CompoundFeature NewCompoundFeatures(IGM_FeatureSet pFeaturesSet,String szSubLayerName) {
		if(pFeaturesSet==null) return null;
		if(szSubLayerName==null) return null;
		this.trimRedoable();
		NewCompoundFeatureCommand command=new NewCompoundFeatureCommand(this.layer);
		// A null compound is the failure signal here, in place of a boolean.
		IGM_CompoundFeature compound=command.NewCompoundFeatures(pFeaturesSet, szSubLayerName);
		if(compound==null){
			command.Release();
			return null;
		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return compound;
	}
	/**
	 * 方法：分解复合图形要素。
	 * @param pCompoundFeatures:复合图形要素
	 * @param iCount:被分解的复合图形要素个数。
	 * */
	@Override
	public boolean DecompoundCompoundFeatures(
			IGM_CompoundFeature[] pCompoundFeatures, int iCount) {
		if(pCompoundFeatures==null) return false;
		// A zero count passes this check and still reaches the command.
		if(iCount<0) return false;
		this.trimRedoable();
		DecompoundCommand command=new DecompoundCommand(this.layer);
		if(!command.DecompoundCompoundFeatures(pCompoundFeatures, iCount)){
			command.Release();
			return false;
		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：修改图形要素
	 * @param pFeaturesSet:图形要素集合
	 * */
	@Override
	public boolean ModifyFeatures(IGM_FeatureSet pFeaturesSet) {
		if(pFeaturesSet==null) return false;
		this.trimRedoable();
		ModifyFeaturesCommand command=new ModifyFeaturesCommand(this.layer);
		// Same record-on-success pattern: trim, run, and then append or release.
		if(!command.ModifyFeatures(pFeaturesSet)){
			command.Release();
			return false;
		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：新建子图层
	 * @param pSubGraphicLayer:子图层接口的引用
	 * */
	@Override
	public boolean NewSubGraphicLayer(IGM_SubGraphicLayer pSubGraphicLayer) {
		if(pSubGraphicLayer==null) return false;
		this.trimRedoable();
		SubLayerCreateCommand command=new SubLayerCreateCommand(this.layer);
		// On failure the command is released and not added, so the history keeps its length after
		// the trim.
		if(!command.NewSubGraphicLayer(pSubGraphicLayer)){
			command.Release();
			return false;
		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：删除子图层
	 * @param pSubGraphicLayers：子图层接口的引用数组。
	 * @param iCount：需要删除的子图层的个数
	 * @param bDeleteFeatureInSubLayer：true,删除子图层下已有的图形要素；false，不删除子图层下已有的图形要素
	 * */
	@Override
	public boolean DeleteSubGraphicLayers(
			IGM_SubGraphicLayer[] pSubGraphicLayers, int iCount,
			boolean bDeleteFeatureInSubLayer) {
		if(pSubGraphicLayers==null) return false;
		if(iCount<0) return false;
		this.trimRedoable();
		DeleteSubLayersCommand command=new DeleteSubLayersCommand(this.layer);
		// The bDeleteFeatureInSubLayer flag goes to the command unchanged.
		if(!command.DeleteSubGraphicLayers(pSubGraphicLayers, iCount, bDeleteFeatureInSubLayer)){
			command.Release();
			return false;
		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：修改图形要素集的索引号
	 * @return boolean
	 * @param pIndexSrc：修改前的索引号数组。
	 * @param pIndexDest：修改后的索引号数组。
	 * @param iCount:图形要素集的索引号个数。
	 *  */
	public boolean modifyFeaturesIndex(int[] pIndexSrc, int[] pIndexDest, int iCount) {
		if(pIndexSrc==null) return false;
		if(pIndexDest==null) return false;
		if(iCount<0) return false;
		this.trimRedoable();
		ModifyFeaturesIndexCommand command=new ModifyFeaturesIndexCommand(this.layer);
		if(!command.ModifyFeaturesIndex(pIndexSrc, pIndexDest, iCount)){
			command.Release();
			return false;
		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：向图形要素添加避让区
	 */
	@Override
	public boolean AddAvoidArea(IGM_Feature pFeature, IGM_AvoidArea pAvoidArea){
		if(pFeature==null){
			return false;
		}
		if(pAvoidArea==null){
			return false;
		}
		this.trimRedoable();
		AddAvoidAreaCommand command = new AddAvoidAreaCommand(this.layer);
		// The feature and the avoid area must both be non-null before the redo tail is trimmed.
		if(!command.AddAvoidArea(pFeature, pAvoidArea)){
			command.Release();
			return false;
		}
		this.commands.add(command);
		this.cursor=this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：将一条命令压入命令栈中。
	 * @param pCommand:工作空间引擎的命令接口的引用。
	 * */
	@Override
	public boolean PushCommand(IGM_EngineCommand pCommand) {
		// The command is stored as given, with no null check, and counted as already applied; only
		// the redoable tail is discarded.
		this.trimRedoable();
		this.commands.add(pCommand);
		this.cursor =this.commands.size()-1;
		return true;
	}
	/**
	 * 方法：创建一个工作空间引擎的命令接口的实现类的实例对象。
	 * @param iType：命令对象的类型。
	 * */
	@Override
	public IGM_EngineCommand CreateCommand(int iType) {
		// Only types 0 to 8 return a command, and any other value gives null.
		if (0 > iType || iType > 8)
		{
			return null;
		}
		// Each case builds a command bound to this layer; the command is neither run nor added to
		// the history here.
		switch (iType)
		{
		case GM_TypeDefines.GM_ENGINE_COMMAND_NEW_FEATURES:
		return new FeatureCreateCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_NEW_SUBLAYERS:
		return new SubLayerCreateCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_NEW_COMPOUND_FEATURE:
		return new NewCompoundFeatureCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_DELETE_FEATURES:
		return new DeleteFeaturesCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_DELETE_SUBLAYERS:
		return new DeleteSubLayersCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_DECOMPOUND_COMPOUND_FEATURES:
		return new DecompoundCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_MODIFY_FEATURES:
		return new ModifyFeaturesCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_MODIFY_FEATURES_INDEX:
		return new ModifyFeaturesIndexCommand(this.layer);
		case GM_TypeDefines.GM_ENGINE_COMMAND_ADD_AVOID_AREA:
		return new AddAvoidAreaCommand(this.layer);
		default:
		return null;
		}
	}

	@Override
	public IGM_MultiFlagFeature NewMultiFlagFeatures(IGM_FeatureSet pFeatureSet, String szSubLayerName, MapView pDisplay) {
		if(pFeatureSet==null) return null;
		if (szSubLayerName==null) return null;
		trimRedoable();

		MultiFlagCreateCommand command=new MultiFlagCreateCommand(layer);
		// The display is passed straight to the command; a null feature result means failure.
		IGM_MultiFlagFeature multiFlagFeature= command.NewMultiFlagFeatures(pFeatureSet, szSubLayerName, pDisplay);

		if (multiFlagFeature==null) {
			command.Release();
			return null;
		}
		commands.add(command);
		cursor=commands.size()-1;
		return multiFlagFeature;
	}

	@Override
	public boolean DestoryMultiFlagFeatures(IGM_MultiFlagFeature[] pMultiFlagFeatures, int iCount) {
		if (pMultiFlagFeatures==null) return false;
		if(iCount<0)return false;

		trimRedoable();
		DestroyMultiFlagFeaturesCommand command=new DestroyMultiFlagFeaturesCommand(layer);
		// A negative count is rejected above, while any other count goes to the command along with
		// the array.
		if (!command.DestoryMultiFlagFeatures(pMultiFlagFeatures, iCount)) {
			command.Release();
			return false;
		}

		commands.add(command);
		cursor=commands.size()-1;
		return true;
	}
}
