/*
 * Base class with a reason string and a check failing only on negative results.
 */
package app.symbol3;

public class ValidatingBase {
    protected String reason = "";
    
    public boolean validate(int iRes, String szReason, String szFunctionName){
        if(iRes < 0){
            return false;
        }
        return true;
    }
}
