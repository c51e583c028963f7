/*
 * Holds one registered service with its name, optional exception object and runtime class name,
 * which DrarezaServer matches when turning error calls into an index.
 */
package drareza.java;

public class ServiceAPI{
	public Object ApiObj = null;
	public String ApiClassName = null;
	public String ApiName = null;
	public Object ApiException = null;
	
	public ServiceAPI(Object apiObj, String apiName) {
		ApiObj = apiObj;
		ApiClassName = apiObj.getClass().getName();
		ApiName = apiName;
		ApiException = null;
			
	}
	
	public ServiceAPI(Object apiObj, String apiName, Object apiException) {
		ApiObj = apiObj;
		ApiClassName = apiObj.getClass().getName();
		ApiName = apiName;
		ApiException = apiException;
	}
}
