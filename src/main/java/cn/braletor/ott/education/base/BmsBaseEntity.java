package cn.braletor.ott.education.base;

/** Envelope of the bms-style endpoints; the same shape and success code as BaseEntity. */
public class BmsBaseEntity<T> extends BaseEntity<T> {
}
