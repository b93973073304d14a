package cn.braletor.ott.education.base;

/**
 * Stand-in for the missing BaseModel: the common superclass of the models; it has no members.
 */
public class BaseModel implements IModel {
}
