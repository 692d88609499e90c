-- Stand-in for Oracle's to_date(text, format): turns the Oracle format elements the code uses
-- (YYYY, YY, MM, DD, HH24, HH, MI, SS, MON) into MariaDB's and parses the text with str_to_date.
create function to_date(txt varchar(100), fmt varchar(100)) returns datetime deterministic
return str_to_date(txt, replace(replace(replace(replace(replace(replace(replace(replace(replace(
    upper(fmt), 'YYYY', '%Y'), 'YY', '%y'), 'MM', '%m'), 'DD', '%d'), 'HH24', '%H'), 'HH', '%h'),
    'MI', '%i'), 'SS', '%s'), 'MON', '%b'));
