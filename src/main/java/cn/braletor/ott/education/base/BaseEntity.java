/*
 * Generic response wrapper holding a code string, a message and a typed payload; success means the
 * code equals SUCCESS_CODE.
 */
package cn.braletor.ott.education.base;

/** Response envelope {"code":"00000000","msg":"ok","data":...}. */
public class BaseEntity<T> {
    public static final String SUCCESS_CODE = "00000000";
    private String code;
    private String msg;
    private T data;

    public BaseEntity() {
    }

    public BaseEntity(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * The comparison starts from the constant, so a null code gives false instead of throwing.
     */
    public boolean isSuccess() { return SUCCESS_CODE.equals(code); }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
