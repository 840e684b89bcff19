/*
 * Holds one response: a numeric code, a message, and optional map and list payloads set through
 * setters.
 */
package cn.jalsavel.model;

import java.util.List;
import java.util.Map;

public class ApiResult<T> {
	
	private int code;
	private String msg;
	private Map result;
	private List resultList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResultList(List resultList) {
		this.resultList = resultList;
	}

	public void setResult(Map result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Success means the code is exactly 8; any other value, including the default 0 of a fresh
	 * instance, is failure.
	 */
	public boolean isSuccess(){
		return code==8;
	}

	public Map getResult() {
		return result;
	}

	public List getResultList() {
		return resultList;
	}

	/**
	 * 输出数据
	 */
	public String toString(){
		// When both payloads are set, only the map is printed.
		if(this.result!=null){
			return "【code:"+code+"  msg:"+msg+"  result:"+result+"】";
		}else {
			if(this.resultList!=null){
				return "【code:"+code+"  msg:"+msg+"  resultList:"+resultList+"】";
			}else {
				return "【code:"+code+"  msg:"+msg+"】";
			}
		}
	}
}
