-- Stand-in for a stored procedure and a stored function of the terminal, the kind its programs
-- call through model.CS (loaded into tos under sql_mode='' by stubs/db/start.sh):
-- set_code(tp, ref, descr, OUT rows, OUT message) writes descr into the sys_codes_local row
-- tp/ref (adds the row if there is none) and returns the number of rows written and a message
-- built from the inputs; code_descr(tp, ref) returns that row's descr.
delimiter //
create procedure set_code(p_tp varchar(50), p_ref varchar(100), p_descr varchar(200),
                          out p_rows int, out p_msg varchar(400))
begin
    select count(*) into p_rows from sys_codes_local where code_tp = p_tp and code_ref = p_ref;
    if p_rows = 0 then
        insert into sys_codes_local (code_tp, code_ref, descr) values (p_tp, p_ref, p_descr);
        set p_rows = 1;
    else
        update sys_codes_local set descr = p_descr where code_tp = p_tp and code_ref = p_ref;
    end if;
    set p_msg = concat_ws('', 'code ', p_tp, '/', p_ref, ' set to ', p_descr);
end//
create function code_descr(p_tp varchar(50), p_ref varchar(100)) returns varchar(200)
begin
    return (select max(descr) from sys_codes_local where code_tp = p_tp and code_ref = p_ref);
end//
delimiter ;
