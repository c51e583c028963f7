/*
 * Default methods let a service report errors and get JWT or JWS values by forwarding to the
 * DrarezaServer last stored in DrarezaRuntime, identifying itself by runtime class name. Until
 * AddService stores one, drarezaServer is null and these calls throw NullPointerException.
 */
package drareza.java;

public interface IDrarezaRuntime {

	public static DrarezaRuntime ServiceRuntime = new DrarezaRuntime();
	
	public default String ClassName() {
		return this.getClass().getName();
	}
	
	public default void SetErrorInfo(String error) {
		DrarezaRuntime.drarezaServer.SetErrorInfo(error, ClassName());
	}
	
	public default void SetErrorInfoWithData(String error, Object data) {
		DrarezaRuntime.drarezaServer.SetErrorInfoWithData(error, data, ClassName());
	}
	
	public default void ResetErrorInfo() {
		DrarezaRuntime.drarezaServer.ResetErrorInfo(ClassName());
	}
	
	public default Object JWT(Object jwt) {
		return DrarezaRuntime.drarezaServer.JWT(jwt);
	}
	
	public default String JWS() {
		return DrarezaRuntime.drarezaServer.JWS();
	}
}
