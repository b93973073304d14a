package cn.braletor.ott.education.base;

/** Envelope of the bms-style endpoints; same shape and success code as BaseEntity. */
public class BmsBaseEntity<T> {
    private String code;
    private String msg;
    private T data;

    public BmsBaseEntity() {
    }

    public BmsBaseEntity(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() { return BaseEntity.SUCCESS_CODE.equals(code); }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
