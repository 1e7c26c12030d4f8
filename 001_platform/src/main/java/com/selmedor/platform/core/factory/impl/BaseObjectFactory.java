/*
 * Builds objects by reflection, using the injected class mapper to turn the requested type into a
 * concrete class before a constructor is invoked. The class-name overloads load the class and
 * delegate to the Class overloads. Those overloads narrow down to the three-argument form, which
 * derives constructor parameter types from the arguments when none are given. setClassImplMapper
 * must be called before any create call, because every create path reads the mapper.
 */
package com.selmedor.platform.core.factory.impl;

import com.selmedor.platform.core.exception.Throw;
import com.selmedor.platform.core.factory.IClassImplMapper;
import com.selmedor.platform.core.factory.IObjectFactory;
import com.selmedor.platform.core.util.Tool;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.reflect.ConstructorUtils;

/**
 * 对象工厂
 * 
 */
public class BaseObjectFactory extends DefaultImpl implements IObjectFactory
{
    
    /**
     * Used by every create call; there is no fallback when it is null.
     */
    private IClassImplMapper classImplMapper = null;
    
    /**
     * 映射器
     * 
     * @param classImplMapper
     */
    @Override
    public void setClassImplMapper(IClassImplMapper classImplMapper)
    {
        this.classImplMapper = classImplMapper;
    }
    
    /**
     * 对象实化
     * 
     * @param <E>
     * @param cls
     * @return
     */
    @Override
    public <E> E create(Class<E> cls)
    {
        return this.create(cls, null);
    }
    
    /**
     * 对象实化
     * 
     * @param <E>
     * @param cls
     * @param args
     * @return
     */
    @Override
    public <E> E create(Class<E> cls, Object[] args)
    {
        // A null argument list is treated as a call to the no-argument constructor.
        if (null == args)
        {
            args = ArrayUtils.EMPTY_OBJECT_ARRAY;
        }
        Class[] parameterTypes = new Class[args.length];
        for (int i = 0, l = args.length; i < l; i++)
        {
            // Parameter types come from the runtime classes of the arguments. For example, {"a",
            // 5} gives {String.class, Integer.class}, and a null argument leaves a null slot
            // because it has no class.
            parameterTypes[i] = args[i] == null ? null : args[i].getClass();
        }
        return this.create(cls, args, parameterTypes);
    }
    
    /**
     * 对象实化
     * 
     * @param <E>
     * @param cls
     * @param args
     * @param parameterTypes
     * @return
     */
    @Override
    public <E> E create(Class<E> cls, Object[] args, Class<?>[] parameterTypes)
    {
        try
        {
            // The constructor is looked up on the mapped implementation class, not on cls itself,
            // so asking for List builds the class the mapper returns for List.
            Object rs = ConstructorUtils.invokeConstructor(this.classImplMapper.getImplCls(cls),
                    args,
                    parameterTypes);
            return Tool.FORMAT.convertObject(rs);
        }
        catch (Exception e)
        {
            // Every failure, from a failed lookup to an exception thrown by the constructor, is
            // handed to Throw.throwException with the requested type's name.
            return Throw.throwException("create instance of " + cls.getName()
                    + " occured exception",
                    e);
        }
    }
    
    /**
     * 对象实化
     * 
     * @param className
     * @return
     */
    @Override
    public Object create(String className)
    {
        return this.create(this.getClass(className));
    }
    
    /**
     * 对象实化
     * 
     * @param className
     * @param args
     * @return
     */
    @Override
    public Object create(String className, Object[] args)
    {
        return this.create(this.getClass(className), args);
    }
    
    /**
     * Loads the class by name, then constructs it using the explicit parameter types given.
     */
    @Override
    public Object create(String className,
            Object[] args,
            Class<?>[] parameterTypes)
    {
        return this.create(this.getClass(className), args, parameterTypes);
    }
    
    /**
     * 获取类对象
     * 
     * @param className
     * @return
     */
    protected Class<?> getClass(String className)
    {
        // Uses Class.forName, so only classes visible to this class's loader can be found.
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            return Throw.throwException("has not find the class:" + className,
                    e);
        }
    }
    
}
