LOAD TABLE <#if dbUser??>${dbUser}.</#if>${tableName} (
<#list columns as column>
    ${column} '<#if column?has_next>${separator}<#else>\x0a</#if>'<#if column?has_next>,</#if>
</#list>
)
FROM '${dataFile}'
ESCAPES OFF
QUOTES OFF
NOTIFY 100000
WITH CHECKPOINT ON
